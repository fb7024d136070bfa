/*
 * Static bitmap helpers with no shared state. They convert dp to pixels for the screen density,
 * encode a bitmap as PNG bytes, and derive a pale background color from an image's dominant swatch
 * using the support Palette library.
 */
package com.midevo.paperplane.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 纯静态类，包含常用对图片操作的的方法
 */
public class BitmapUtils {

    /**
     * dp转换成像素
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }


    public static byte[] bitmapToPngBytes(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] pngBytes = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pngBytes;
    }



    public static int extractThemeColor(Bitmap bitmap){
        float[] hsv;
        int color ;
        Palette palette = Palette.from(bitmap).generate();
        Palette.Swatch swatch = palette.getVibrantSwatch();
        if(swatch != null){
            hsv = swatch.getHsl();
            // Only the first component (the hue) of the swatch is kept; saturation 0.05 and value
            // 0.98 turn it into a near-white tint of that hue.
            hsv[1] = 0.05f;
            hsv[2] = 0.98f;
            color = Color.HSVToColor(hsv);
        }else {
            List<Palette.Swatch> swatches = palette.getSwatches();
            if(swatches != null && swatches.size() != 0){
                // Picks the most populous swatch, and ties keep the earlier index. E.g. with
                // populations 3, 7, 5: step 0 moves to index 1, step 1 keeps it since 5 < 7, and
                // the last step rechecks index 2 against index 1 and still keeps 1.
                int maxIndex = 0;
                for(int i = 0; i < swatches.size(); i ++){
                    if(i == swatches.size() - 1){
                        int maxValue = swatches.get(maxIndex).getPopulation();
                        int now = swatches.get(i).getPopulation();
                        if(maxValue < now){
                            maxIndex = i;
                        }
                    }else {
                        int tempValue = swatches.get(i + 1).getPopulation();
                        int now = swatches.get(maxIndex).getPopulation();
                        if(now < tempValue){
                            maxIndex = i + 1;
                        }
                    }
                }
                hsv = swatches.get(maxIndex).getHsl();
                hsv[1] = 0.05f;
                hsv[2] = 0.98f;
                color = Color.HSVToColor(hsv);
            }else {
                // With no swatches the zeroed array gives hue 0, so a fixed pale color is
                // returned.
                hsv = new float[3];
                hsv[1] = 0.05f;
                hsv[2] = 0.98f;
                color = Color.HSVToColor(hsv);
            }
        }
        return color;
    }
}
