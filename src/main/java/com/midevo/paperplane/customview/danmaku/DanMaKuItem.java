/*
 * Shows one floating comment as a bubble with a round avatar and a line of text. It is meant for
 * the scrolling layout that animates it across the screen. The one-argument constructor inflates
 * item_danmaku into this view and binds text and avatar. setContent fills those views, optionally
 * with a random bubble background and a callback once the avatar bitmap is set. getOwnWidth gives
 * the distance the layout uses to move the bubble fully off screen. setContent and getOwnWidth
 * rely on the views bound by init.
 */
package com.midevo.paperplane.customview.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.BitmapUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Random;

public class DanMaKuItem extends RelativeLayout {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.avatar)
    RoundedImageView avatar;

    /**
     * Four bubble backgrounds; the three-argument setContent draws from them at random.
     */
    int[] bgs = new int[]{R.drawable.bg_danmaku_text, R.drawable.bg_danmaku_text_one,
            R.drawable.bg_danmaku_text_two, R.drawable.bg_danmaku_text_three};

    public DanMaKuItem(Context context) {
        super(context);
        init(context);
    }

    public DanMaKuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanMaKuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context ctx) {
        // Passing this as root attaches the inflated layout directly to this view, so ButterKnife
        // finds text and avatar inside it.
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_danmaku, this);
        ButterKnife.bind(this, view);
    }

    public void setContent(String content, String avatarUrl) {
        ImageLoader.loadAvatar(getContext(), avatarUrl, avatar);
        text.setText(content);
    }

    /**
     * The avatar is loaded through a Glide BitmapImageViewTarget. The super call puts the bitmap
     * into avatar first, and only then is callBack.picOk invoked. callBack is used only on that
     * path, so it must not be null once an image arrives.
     */
    public void setContent(String content, String avatarUrl,final CallBack callBack) {
        Random random = new Random();
        // One of the entries of bgs, each as likely.
        text.setBackgroundResource(bgs[random.nextInt(bgs.length)]);
        ImageLoader.loadTarget(getContext(), avatarUrl, new BitmapImageViewTarget(avatar) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource,glideAnimation);
                callBack.picOk();
            }
        });
        text.setText(content);
    }

    /**
     * Measures string with the paint of text, not with whatever text currently shows. It adds the
     * value BitmapUtils.dpToPx gives for 44 to leave room for the avatar and padding. Example:
     * bounds 120 px wide plus 88 px gives 208.
     */
    public float getOwnWidth(String string) {
        Rect bounds = new Rect();
        text.getPaint().getTextBounds(string, 0, string.length(), bounds);
        float textWidth = bounds.width();
        return textWidth + BitmapUtils.dpToPx(getContext(), 44.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Notified once the avatar bitmap has been placed in the view.
     */
    public interface CallBack{
        void picOk();
    }
}
