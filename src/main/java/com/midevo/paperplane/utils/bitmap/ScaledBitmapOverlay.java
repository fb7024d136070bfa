/*
 * Scales the stored overlay relative to the target bitmap and draws it centered onto that same
 * bitmap, which is returned rather than copied.
 */
package com.midevo.paperplane.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class ScaledBitmapOverlay implements BitmapFilter {

	private final Bitmap overlay;
	private final float scale;

	ScaledBitmapOverlay(Bitmap overlay, float scale) {
		this.overlay = overlay;
		this.scale = scale;
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		int scaledWidth = (int) (bitmap.getWidth() * scale);
		int scaledHeight = (int) (bitmap.getHeight() * scale);
		Bitmap scaledOverlay = Bitmap.createScaledBitmap(overlay, scaledWidth,
				scaledHeight, true);
		// For a 200-wide bitmap at scale 0.5, scaledWidth is 100 and deltaW is 50.
		int deltaW = (bitmap.getWidth() - scaledWidth) / 2;
		int deltaH = (bitmap.getHeight() - scaledHeight) / 2;
		// Drawing in place needs the incoming bitmap to be mutable.
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(scaledOverlay, deltaW, deltaH, null);
		return bitmap;
	}
}
