// Stand-in for the bm PhotoView library (not served): an ImageView that shows the picture
// as a plain ImageView does; it has no zoom gestures, so enable() has nothing to switch on.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
    }
}
