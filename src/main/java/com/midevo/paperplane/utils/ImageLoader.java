package com.midevo.paperplane.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.circle.CircleCropTransformation;
import com.bumptech.glide.g.b.j;
import com.bumptech.glide.g.d_2;
import com.bumptech.glide.g_2;
import com.e.b.e_2;
import com.e.b.u;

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
            d_2<String, com.bumptech.glide.load.resource.a.b_2> listener =
                new d_2<String, com.bumptech.glide.load.resource.a.b_2>() {
                @Override
                public boolean a(Exception e, String model,
                                 j<com.bumptech.glide.load.resource.a.b_2> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(com.bumptech.glide.load.resource.a.b_2 resource, String model,
                                 j<com.bumptech.glide.load.resource.a.b_2> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            };

            g_2.b(context).a(url)
                .a(R.color.loadingGrey)
                .a(com.bumptech.glide.load.b.b_2.SOURCE)
                .a(listener)
                .a(imView);
        }
    }


    /**
     * Same chain as loadImage with an extra l() step, which is why the listener here is typed on
     * Bitmap rather than b_2.
     */
    public static void loadBitmap(final Context context, final String url, ImageView imView) {


        if (context != null && imView != null) {

            d_2<String, Bitmap> listener = new d_2<String, Bitmap>() {
                @Override
                public boolean a(Exception e, String model,
                                 j<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(Bitmap resource, String model, j<Bitmap> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            };

            g_2.b(context)
                .a(url)
                .l()
                .a(R.color.loadingGrey)
                .a(com.bumptech.glide.load.b.b_2.SOURCE)
                .a(listener)
                .a(imView);

        }
    }


    public static void loadBitmapWithCallback(Context context,
        String url, final BitmapCallback callback,ImageView imView) {

        // Only context is checked. imView is passed on as given, and callback must be non-null by
        // the time a bitmap arrives, since it is called without a check.
        if (context != null) {
            d_2<String, Bitmap> listener = new d_2<String, Bitmap>() {
                @Override
                public boolean a(Exception e, String model,
                                 j<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(Bitmap resource, String model, j<Bitmap> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    // Runs for every delivered bitmap, whatever isFromMemoryCache and
                    // isFirstResource say.
                    callback.onBitmap(resource);
                    return false;
                }
            };


            // Unlike loadBitmap, no loadingGrey colour is passed here.
            g_2.b(context).a(url)
                .l()
                .a(com.bumptech.glide.load.b.b_2.SOURCE)
                .a(listener).a(imView);
        }
    }

    public static void loadAvatar(final Context context, final String url, ImageView imView) {

        if (context != null && imView != null) {

            d_2<String, com.bumptech.glide.load.resource.a.b_2> listener =
                new d_2<String, com.bumptech.glide.load.resource.a.b_2>() {
                @Override
                public boolean a(Exception e, String model,
                                 j<com.bumptech.glide.load.resource.a.b_2> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(com.bumptech.glide.load.resource.a.b_2 resource, String model,
                                 j<com.bumptech.glide.load.resource.a.b_2> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            };

            // Same checks as loadImage. CircleCropTransformation is applied, and default_avatar
            // takes the place of the loadingGrey colour used by the other loaders.
            g_2.b(context).a(url)
                .a(
                    new com.bumptech.glide.load.resource.bitmap.d_2[]{
                        new CircleCropTransformation(context)
                    }
                )
                .a(R.drawable.default_avatar)
                .d()
                .a(com.bumptech.glide.load.b.b_2.SOURCE)
                .a(listener)
                .a(imView);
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
                                  com.bumptech.glide.g.b.b_2 target) {

        if (context != null && target != null) {

            // No listener and no SOURCE argument are passed here, unlike loadBitmap.
            g_2.b(context).a(url)
                .l()
                .a(R.color.loadingGrey)
                .a(target);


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
        d_2 listener,
        ImageView imView) {

        if (context != null && imView != null) {
            // The listener is raw-typed and passed through unchecked; it may be null.
            g_2.b(context).a(url)
                .a(R.color.loadingGrey)
                .a(com.bumptech.glide.load.b.b_2.SOURCE)
                .a(listener).a(imView);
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
        e_2 callback) {
        // No null checks here: context, url and imView go straight into the call.
        u.a(context).a(url)
            .a(imView, callback);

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

    public static void loadPlain(Context context, String url, ImageView imView) {
        // No null checks, colour resource or listener, unlike the other loaders.
        u.a(context).a(url).a(imView);
    }
}
