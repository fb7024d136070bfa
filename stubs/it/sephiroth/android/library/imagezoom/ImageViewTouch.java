// Stand-in for the ImageViewZoom library (served, but its easing library is not): an
// ImageView whose resetMatrix() puts the picture back to its unzoomed place.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetMatrix() {
        setImageMatrix(new Matrix());
    }
}
