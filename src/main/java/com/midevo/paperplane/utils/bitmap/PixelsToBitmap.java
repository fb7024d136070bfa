/*
 * Converts a flat int pixel array into a bitmap of the given dimensions.
 */
package com.midevo.paperplane.utils.bitmap;

import android.graphics.Bitmap;

public interface PixelsToBitmap {
	public Bitmap createBitmap(int[] pixels, int width, int height);
}
