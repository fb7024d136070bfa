/*
 * An ImageView that scales its drawable uniformly until it covers the padded content area, and
 * keeps the top-left of the image in view. The scale is recomputed whenever the frame or layout
 * changes.
 */
package com.midevo.paperplane.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropTopImageView extends AppCompatImageView {
    public CropTopImageView(Context context) {
        super(context);
        init();
    }

    public CropTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The MATRIX scale type is required here; with any other scale type the matrix set by
        // recomputeImgMatrix would be ignored.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        recomputeImgMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before the frame changes and again after layout. The onLayout pass is the one that
        // sees the final size.
        recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

    // Scales the drawable to cover the view, anchored at the top-left corner.
    private void recomputeImgMatrix() {
        final Drawable d = getDrawable();
        if (d != null) {
            Matrix matrix = getImageMatrix();
            float scale;
            final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            final int drawableWidth = d.getIntrinsicWidth();
            final int drawableHeight = d.getIntrinsicHeight();
            // This picks the axis that fills the view. Example: a 400x300 view with an 800x400
            // image gives 240000 > 160000, so scale is 300/400 = 0.75. The image becomes 600x300
            // and its right 200 px fall outside the view.
            if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
                scale = (float) viewHeight / (float) drawableHeight;
            } else {
                scale = (float) viewWidth / (float) drawableWidth;
            }
            // The matrix holds only a scale with no translation, so the image origin stays at the
            // top-left and any overflow is cut at the right or bottom.
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
    }
}
