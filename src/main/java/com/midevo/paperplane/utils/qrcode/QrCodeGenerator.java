/*
 * Turns a text into a QR code bitmap. The Builder fixes the size, 200 by 200 unless set, and
 * generate encodes the text with ZXing as UTF-8 with a one-module quiet zone. It then copies the
 * resulting bit matrix into a row-major ARGB pixel array, black for set modules and white for the
 * rest, and hands it to ArgbPixelsToBitmap.
 */
package com.midevo.paperplane.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.midevo.paperplane.utils.bitmap.ArgbPixelsToBitmap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text (a share link) as a black-on-white QR code bitmap of the built size.
 */
public class QrCodeGenerator {

    private final int width;
    private final int height;

    private QrCodeGenerator(Builder builder) {
        width = builder.width;
        height = builder.height;
    }

    /** The QR code of content, or null if it can't be encoded. */
    public Bitmap generate(String content) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // The writer scales the code to the requested width and height. Empty content or bad
            // sizes raise IllegalArgumentException, which, like an encoding failure, ends in a
            // null result.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // Row-major order: in a 200 by 200 code, pixel (3, 2) sits at index 2 * 200 + 3 = 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return new ArgbPixelsToBitmap().createBitmap(pixels, width, height);
    }

    public static class Builder {
        /**
         * Used when width or height isn't set before build.
         */
        private int width = 200;
        private int height = 200;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public QrCodeGenerator build() {
            return new QrCodeGenerator(this);
        }
    }
}
