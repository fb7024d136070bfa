// Stand-in for the CameraFragment library's front/back camera button (not served): an image
// button that shows which camera is on (activated for the front one).
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CameraSwitchView extends ImageButton {

    public CameraSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.ic_menu_rotate);
        }
        displayBackCamera();
    }

    public void displayFrontCamera() {
        setActivated(true);
        setContentDescription("front camera");
    }

    public void displayBackCamera() {
        setActivated(false);
        setContentDescription("back camera");
    }
}
