// Stand-in for the Umeng share SDK (not served): hands the text and picture to the platform's app
// (Weibo or QQ) as an ACTION_SEND intent and tells the listener how the hand-over went.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(platform == SHARE_MEDIA.SINA ? "com.sina.weibo" : "com.tencent.mobileqq");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.asFile()));
        } else {
            intent.setType("text/plain");
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            // Here onResult fires as soon as the target app's activity starts, not once the post
            // is made as in the Umeng SDK, and onCancel is never called.
            listener.onResult(platform);
        }
    }
}
