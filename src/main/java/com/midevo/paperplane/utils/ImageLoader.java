package com.midevo.paperplane.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.circle.CircleCropTransformation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Image loader, wraps the image loading libraries.
 */
public class ImageLoader {

    /**
     * Does nothing, so the other loaders need no setup call first.
     */
    public static void init(Context context) {
    }

    /**
     * Loads an image from url into an ImageView.
     *
     * @param context Context used for loading.
     * @param url     Url of the image which should be loaded.
     * @param imView  ImageView which will take the image.
     */
    public static void loadImage(final Context context, final String url, ImageView imView) {

        // A null context or ImageView makes the call a silent no-op. The url is passed on
        // unchecked.
        if (context != null && imView != null) {

            // Both callbacks only return false and keep no state, so this listener adds no
            // behaviour of its own.
            RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener =
                new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model,
                                 Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
                                 Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            };

            Glide.with(context).load(url)
                .placeholder(R.color.loadingGrey)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .listener(listener)
                .into(imView);
        }
    }


    /**
     * Same chain as loadImage with an extra asBitmap() step, which is why the listener here is typed on
     * Bitmap rather than GlideDrawable.
     */
    public static void loadBitmap(final Context context, final String url, ImageView imView) {


        if (context != null && imView != null) {

            RequestListener<String, Bitmap> listener = new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model,
                                 Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            };

            Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.color.loadingGrey)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .listener(listener)
                .into(imView);

        }
    }


    public static void loadBitmapWithCallback(Context context,
        String url, final BitmapCallback callback,ImageView imView) {

        // Only context is checked. imView is passed on as given, and callback must be non-null by
        // the time a bitmap arrives, since it is called without a check.
        if (context != null) {
            RequestListener<String, Bitmap> listener = new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model,
                                 Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    // Runs for every delivered bitmap, whatever isFromMemoryCache and
                    // isFirstResource say.
                    callback.onBitmap(resource);
                    return false;
                }
            };


            // Unlike loadBitmap, no loadingGrey colour is passed here.
            Glide.with(context).load(url)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .listener(listener).into(imView);
        }
    }

    public static void loadAvatar(final Context context, final String url, ImageView imView) {

        if (context != null && imView != null) {

            RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener =
                new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model,
                                 Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
                                 Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            };

            // Same checks as loadImage. CircleCropTransformation is applied, and default_avatar
            // takes the place of the loadingGrey colour used by the other loaders.
            Glide.with(context).load(url)
                .transform(
                    new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                        new CircleCropTransformation(context)
                    }
                )
                .placeholder(R.drawable.default_avatar)
                .dontAnimate()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .listener(listener)
                .into(imView);
        }
    }


    /**
     * Loads an image from url as a bitmap into the given target.
     *
     * @param context Context used for loading.
     * @param url     Url of the image which should be loaded.
     * @param target  Target which will take the image as a bitmap.
     */
    public static void loadTarget(final Context context, final String url,
                                  com.bumptech.glide.request.target.BaseTarget target) {

        if (context != null && target != null) {

            // No listener and no SOURCE argument are passed here, unlike loadBitmap.
            Glide.with(context).load(url)
                .asBitmap()
                .placeholder(R.color.loadingGrey)
                .into(target);


        }

    }



    /**
     * Glide method to load image into imView with
     * a listener to track different states
     *
     * @param context  Context used for loading.
     * @param url      Url of the image which should be loaded.
     * @param listener Listener to track states.
     */
    public static void loadWithListener(final Context context,
        final String url,
        RequestListener listener,
        ImageView imView) {

        if (context != null && imView != null) {
            // The listener is raw-typed and passed through unchecked; it may be null.
            Glide.with(context).load(url)
                .placeholder(R.color.loadingGrey)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .listener(listener).into(imView);
        }

    }

    /**
     * Loads an image into imView with
     * a callback to track the states of loading.
     *
     * @param context  Context used for loading.
     * @param url      Url of the image which should be loaded.
     * @param imView   ImageView where image goes to.
     * @param callback Callback to track the states of loading.
     */
    public static void loadWithPicassoCallback(Context context, String url,
        ImageView imView,
        Callback callback) {
        // No null checks here: context, url and imView go straight into the call.
        Picasso.with(context).load(url)
            .into(imView, callback);

    }

    /**
     * Listener for bitmaps.
     */
    public interface BitmapCallback{
        /**
         * Called from loadBitmapWithCallback's listener for each bitmap it receives.
         */
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Loads a picture, or the first frame of a video, from a file or content uri into imView.
     */
    public static void load(Context context, Uri uri, ImageView imView) {
        if (context != null && imView != null) {
            Glide.with(context).load(uri)
                .placeholder(R.color.loadingGrey)
                .into(imView);
        }
    }

    /**
     * Fetches the image at url into the cache, so that showing it later is quick.
     */
    public static void preload(Context context, String url) {
        Glide.with(context).load(url)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
            .preload();
    }

    public static void loadPlain(Context context, String url, ImageView imView) {
        // No null checks, colour resource or listener, unlike the other loaders.
        Picasso.with(context).load(url).into(imView);
    }
}
