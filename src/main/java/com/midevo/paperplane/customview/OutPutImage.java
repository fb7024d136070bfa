/*
 * Builds an off-screen share card for one item and renders it to a bitmap. setContent fills in the
 * user's name and a QR code for the share link. It then loads the avatar, and only after that lays
 * out the content for the item's type: link, img, book, text or video. Each type may load one
 * content image, while img with several media items loads a list of them one after another. Once
 * the content is ready, it measures the card, stores the height in layHeight and calls picOk. The
 * caller is expected to call getBitmap only after that signal, because the bitmap's height comes
 * from layHeight.
 */
package com.midevo.paperplane.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.subjects.BehaviorSubject;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.qrcode.QrCodeGenerator;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;

public class OutPutImage extends RelativeLayout {

    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.avatar)
    RoundedImageView avatar;
    @BindView(R.id.user)
    TextView user;

    @BindView(R.id.shade)
    View shade;
    @BindView(R.id.out_desc)
    TextView outDesc;
    @BindView(R.id.out_pic)
    ImageView outPic;
    @BindView(R.id.link_wrap)
    LinearLayout linkWrap;
    @BindView(R.id.link_title)
    TextView linkTitle;
    @BindView(R.id.link_desc)
    TextView linkDesc;
    @BindView(R.id.pic_wrap)
    RelativeLayout picWrap;
    @BindView(R.id.play_wrap)
    LinearLayout playWrap;
    @BindView(R.id.img_list)
    LinearLayout imgList;
    @BindView(R.id.multi_count)
    TextView multiCount;
    @BindView(R.id.mulit_img)
    RelativeLayout mulitImg;
    @BindView(R.id.share_image)
    LinearLayout shareImage;
    private Virus virus;

    /**
     * Width in pixels of the rendered card; getBitmap measures, lays out and allocates the bitmap
     * at exactly this width.
     */
    int outPix = 760;
    /**
     * Size of the last single content image that loaded, recorded in each image callback.
     */
    int picHeight = 0;
    int picWidth = 0;

    /**
     * Natural height of shareImage, measured just before picOk; getBitmap uses it as the bitmap
     * height.
     */
    int layHeight = 0;
    private BehaviorSubject<Virus> img = BehaviorSubject.create();
    /**
     * Set when the multi-image list stops because it grew too tall, so the shade and the picOk
     * signal each happen only once.
     */
    private boolean done = false;

    public OutPutImage(Context context) {
        super(context);
        init(context);
    }

    public OutPutImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutPutImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the card layout into this view and binds the fields. Of the three constructors,
     * only the one taking a Context calls it.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.output_virus_detail, this);
        ButterKnife.bind(this, view);
    }

    /**
     * The per-type content is filled only after the avatar bitmap is ready, so picOk always
     * follows the avatar load. Every branch measures shareImage and stores layHeight before picOk,
     * because getBitmap uses layHeight as the bitmap height. If a single content image never loads,
     * or the type is none of the five cases, picOk is never called.
     */
    public void setContent(final CardVirus virus, final CallBack callBack) {

        this.virus = virus.getVirus();

        // The share link combines the current user's id with the item's vid, so every user gets a
        // different QR code for the same item.
        user.setText(MyApplication.getInstance().getUserInfo().getNickname() + " 传给你");
        String content = "https://share.sample.example/suriv/share/" + MyApplication.getInstance().getUserInfo().getUser_id() + "/" + virus.getVirus().getVid();
        // The QR bitmap is 200x200 px and is set right away; only the avatar and the content
        // images are loaded asynchronously.
        final Bitmap bitmap = new QrCodeGenerator.Builder()
                .width(200)
                .height(200)
                .build().generate(content);
        qrcode.setImageBitmap(bitmap);

        ImageLoader.loadTarget(getContext(),
                MyApplication.getInstance().getUserInfo().getHeadimgurl(), new BitmapImageViewTarget(avatar) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super
                            Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        switch (virus.getVirus().getType()) {
                            case "link":
                                linkWrap.setVisibility(VISIBLE);
                                linkTitle.setText(virus.getVirus().getLink().getTopic());
                                linkDesc.setText(virus.getVirus().getLink().getHead());
                                if (!TextUtils.isEmpty(virus.getVirus().getLink().getImg())) {
                                    picWrap.setVisibility(VISIBLE);
                                    ImageLoader.loadTarget(getContext(), virus.getVirus().getLink().getImg(), new BitmapImageViewTarget(outPic) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                            super.onResourceReady(resource, transition);
                                            picHeight = resource.getHeight();
                                            picWidth = resource.getWidth();
                                            // A measure spec of 0 means UNSPECIFIED, so shareImage
                                            // is measured at its natural height with no limit.
                                            // That height then becomes the card height.
                                            shareImage.measure(0, 0);
                                            layHeight = shareImage.getMeasuredHeight();
                                            callBack.picOk();
                                        }
                                    });

                                    // With an image shown, the link description is limited to
                                    // three lines. Without one, it gets five lines and extra
                                    // vertical padding to fill the space.
                                    linkDesc.setMaxLines(3);
                                } else {
                                    linkDesc.setMaxLines(5);
                                    linkWrap.setPadding(0, 80, 0, 40);
                                    shareImage.measure(0, 0);
                                    layHeight = shareImage.getMeasuredHeight();
                                    callBack.picOk();
                                }
                                break;
                            case "img":
                                if (TextUtils.isEmpty(virus.getVirus().getContent())) {
                                    outDesc.setVisibility(GONE);
                                } else {
                                    outDesc.setVisibility(VISIBLE);
                                    outDesc.setText(virus.getVirus().getContent());
                                }

                                // Zero or one media item is shown as a single thumbnail from the
                                // item url. Two or more items use the stacked list, labelled with
                                // the item count.
                                if (virus.getVirus().getMedia_info() == null || virus.getVirus().getMedia_info().size() <= 1) {
                                    picWrap.setVisibility(VISIBLE);
                                    ImageLoader.loadTarget(getContext(), CommonUtils.buildThumbnailUrl(virus.getVirus().getUrl()), new BitmapImageViewTarget(outPic) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                            super.onResourceReady(resource, transition);
                                            picHeight = resource.getHeight();
                                            picWidth = resource.getWidth();
                                            shareImage.measure(0, 0);
                                            layHeight = shareImage.getMeasuredHeight();
                                            callBack.picOk();
                                        }
                                    });
                                } else {
                                    mulitImg.setVisibility(VISIBLE);
                                    // The count is concatenated into a String so setText gets
                                    // text; an int argument would be treated as a string resource
                                    // id.
                                    multiCount.setText("" + virus.getVirus().getMedia_info().size());
                                    loadImg(0, virus, callBack);
                                }


                                break;
                            case "book":
                                // Book cards reuse the link views with a larger title, darker text
                                // and no line limit.
                                linkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                                linkDesc.setTextColor(Color.parseColor("#111111"));
                                linkDesc.setMaxLines(Integer.MAX_VALUE);
                                linkWrap.setVisibility(VISIBLE);
                                linkTitle.setText("读《" + virus.getVirus().getBook().getTitle() + "》");
                                if (TextUtils.isEmpty(virus.getVirus().getContent())) {
                                    linkDesc.setVisibility(GONE);
                                } else {
                                    // The margin is changed on the existing params object; the
                                    // shareImage measure that follows picks it up.
                                    LinearLayout.LayoutParams linkParams = (LinearLayout.LayoutParams) linkDesc.getLayoutParams();
                                    linkParams.topMargin = 10;
                                    linkDesc.setText(virus.getVirus().getContent());
                                }
                                if (!TextUtils.isEmpty(virus.getVirus().getUrl())) {
                                    picWrap.setVisibility(VISIBLE);
                                    ImageLoader.loadTarget(getContext(), virus.getVirus().getUrl(), new BitmapImageViewTarget(outPic) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                            super.onResourceReady(resource, transition);
                                            picHeight = resource.getHeight();
                                            picWidth = resource.getWidth();
                                            shareImage.measure(0, 0);
                                            layHeight = shareImage.getMeasuredHeight();
                                            callBack.picOk();
                                        }
                                    });
                                } else {
                                    linkWrap.setPadding(0, 80, 0, 40);
                                    linkWrap.setBackgroundColor(Color.parseColor("#f3f9fd"));
                                    shareImage.measure(0, 0);
                                    layHeight = shareImage.getMeasuredHeight();
                                    callBack.picOk();
                                }
                                break;
                            case "text":
                                // Text cards have no image, so they are measured and signalled at
                                // once, inside the avatar callback.
                                outDesc.setVisibility(VISIBLE);
                                outDesc.setText(virus.getVirus().getContent());
                                outDesc.setBackgroundColor(Color.parseColor("#f3f9fd"));
                                outDesc.setPadding(60, 80, 60, 80);
                                shareImage.measure(0, 0);
                                layHeight = shareImage.getMeasuredHeight();
                                callBack.picOk();
                                break;
                            case "video":
                                picWrap.setVisibility(VISIBLE);
                                playWrap.setVisibility(VISIBLE);
                                if (TextUtils.isEmpty(virus.getVirus().getContent())) {
                                    outDesc.setVisibility(GONE);
                                } else {
                                    outDesc.setVisibility(VISIBLE);
                                    outDesc.setText(virus.getVirus().getContent());
                                }
                                // The cover image comes from the video url with a query suffix
                                // added. Once it loads, the card is measured and signalled as in
                                // the other image cases.
                                ImageLoader.loadTarget(getContext(), virus.getVirus().getUrl() + "?vframe/png/offset/0.1", new BitmapImageViewTarget(outPic) {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                        super.onResourceReady(resource, transition);
                                        picHeight = resource.getHeight();
                                        picWidth = resource.getWidth();
                                        shareImage.measure(0, 0);
                                        layHeight = shareImage.getMeasuredHeight();
                                        callBack.picOk();
                                    }
                                });
                                break;
                        }
                    }
                });
    }

    // Adds images one by one until the rendered height gets too tall, then shows the shade.
    private void loadImg(final int index, final CardVirus virus, final CallBack callBack) {
        // Each call appends one ImageView and loads media item index. The next index is requested
        // only from onSuccess, so images load in order. onError goes on as onSuccess does, without
        // that image.
        final ImageView iv = new ImageView(getContext());
        // adjustViewBounds keeps each image's aspect ratio, so its height follows the width it is
        // given and the measured height grows with every image added.
        iv.setAdjustViewBounds(true);
        imgList.addView(iv);
        ((LinearLayout.LayoutParams) iv.getLayoutParams()).setMargins(0, 0, 0, 20);
        ImageLoader.loadWithPicassoCallback(getContext(), CommonUtils.buildThumbnailUrl(virus.getVirus().getMedia_info().get(index).getUrl()), iv, new Callback() {
            @Override
            public void onSuccess() {
                // The whole card is measured again after each image, so layHeight is the card
                // height with all images loaded so far.
                shareImage.measure(0, 0);
                layHeight = shareImage.getMeasuredHeight();
                if (index < virus.getVirus().getMedia_info().size()) {
                    // The list stops once the height beyond the description and 760 px passes
                    // 1000. Example: layHeight 2000 with a 100 px description gives 1140, so the
                    // shade is shown, done is set and no further image loads.
                    if ((layHeight - outDesc.getMeasuredHeight() - 760) > 1000 && !done) {
                        shade.setVisibility(VISIBLE);
                        System.out.println("OKKKKK");
                        done = true;
                        // picOk is posted to the main looper and runs 300 ms later, not inside the
                        // load callback.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callBack.picOk();
                            }
                        }, 300);
                    } else {
                        // Loads the next item if there is one. After the last item, the list is
                        // complete without the shade and picOk is posted the same way.
                        if (index + 1 < virus.getVirus().getMedia_info().size()) {
                            loadImg(index + 1, virus, callBack);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.picOk();
                                }
                            }, 300);
                        }
                    }
                } else {
                    if (!done) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callBack.picOk();
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onError() {
                System.out.println("EOOORRRRR");
                // A failed image is treated like a loaded one: its empty ImageView stays in the
                // list, the height is measured again and the chain goes on.
                onSuccess();
            }
        });
    }


    /**
     * Renders the card at outPix wide and layHeight high into a new ARGB_8888 bitmap. It must be
     * called after setContent and after picOk, or virus and layHeight are not ready.
     */
    public Bitmap getBitmap() {
        int height = 0;
        // Every type takes layHeight as the height. A type that matches no case leaves height at
        // 0, and createBitmap throws for a zero height.
        switch (virus.getType()) {
            case "text":
                height = layHeight;
                break;
            case "img":
                if (picWidth > outPix) {
                    int scaledHeight = (int) (((float) outPix / picWidth) * picHeight);
                } else {
                    int scaledHeight = picHeight;
                }
                height = layHeight;
                break;
            case "video":
                if (picWidth > outPix) {
                    int scaledHeight = (int) (((float) outPix / picWidth) * picHeight);
                } else {
                    int scaledHeight = picHeight;
                }
                height = layHeight;
                break;
            case "link":
                if (picWidth > outPix) {
                    int scaledHeight = (int) (((float) outPix / picWidth) * picHeight);
                } else {
                    int scaledHeight = picHeight;
                }
                height = layHeight;
                break;
            case "book":
                if (picWidth > outPix) {
                    int scaledHeight = (int) (((float) outPix / picWidth) * picHeight);
                } else {
                    int scaledHeight = picHeight;
                }
                height = layHeight;
                break;
        }
        // Measuring and laying out with exact specs fixes this detached view at the card size, so
        // draw paints the whole card even though it is not on screen.
        this.measure(MeasureSpec.makeMeasureSpec(outPix, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        this.layout(0, 0, outPix, height);
        // At 4 bytes per pixel, a 2000 px tall card takes 760 * 2000 * 4 = 6,080,000 bytes.
        Bitmap b = Bitmap.createBitmap(outPix, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.save();
        this.draw(c);
        c.restore();

        return b;

    }

    /**
     * Signalled once the card content is in place and layHeight is set, meaning getBitmap can now
     * be called.
     */
    public interface CallBack {
        void picOk();
    }
}
