/*
 * Builds an ARGB_8888 bitmap and fills it from a row-major int array holding width*height colors.
 */
package com.midevo.paperplane.utils.bitmap;

import android.graphics.Bitmap;

public class ArgbPixelsToBitmap implements PixelsToBitmap  {

	@Override
	public Bitmap createBitmap(int[] pixels, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

}
