/*
 * Single-step bitmap transform; each implementation returns the bitmap that results.
 */
package com.midevo.paperplane.utils.bitmap;

import android.graphics.Bitmap;

public interface BitmapFilter {

	public Bitmap apply(Bitmap bitmap);
}
