// Stand-in for the Matisse picker library (not served): a picture or video the picker may
// return: its MIME type, URI and, for a video, duration in milliseconds.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {

    public final String mimeType;
    public final Uri uri;
    public final long duration;

    public Item(String mimeType, Uri uri, long duration) {
        this.mimeType = mimeType;
        this.uri = uri;
        this.duration = duration;
    }

    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }
}
