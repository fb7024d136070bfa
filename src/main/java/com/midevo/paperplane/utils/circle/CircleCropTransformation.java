/*
 * Glide transformation that crops the incoming bitmap to its centered square and paints that
 * square as an anti-aliased circle on an ARGB_8888 bitmap, taken from Glide's pool when one is
 * available. The requested output size is ignored, and the result's side equals the source's
 * shorter side.
 */
package com.midevo.paperplane.utils.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {
    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                   int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap toTransform) {
        // A null input passes through as null.
        if (toTransform == null) {
            return null;
        }

        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // For a 300x200 source, size is 200, x is 50 and y is 0, which keeps the middle.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        // If pool.get returns null, a new bitmap of the same size and config is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP shading maps the square's pixels one-to-one onto the canvas, and only the circle
        // area is painted.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
