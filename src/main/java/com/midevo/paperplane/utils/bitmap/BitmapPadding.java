/*
 * Pads a bitmap by drawing it, unscaled, onto a new larger bitmap that has the same config and is
 * prefilled with one color.
 */
package com.midevo.paperplane.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class BitmapPadding implements BitmapFilter {

	private final int padding;
	private final int color;

	public BitmapPadding(int padding,int color) {
		this.padding = padding;
		this.color = color;
	}

	@Override
	public Bitmap apply(Bitmap source) {
		// With padding 8, a 100x50 source gives a 116x66 result.
		Bitmap bitmap = Bitmap.createBitmap(source.getWidth() + 2 * padding,
				source.getHeight() + 2 * padding, source.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		canvas.drawBitmap(source, padding, padding, null);
		return bitmap;
	}

}
