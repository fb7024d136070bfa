// Stand-in for the CameraFragment library's flash button (not served): an image button that
// shows whether the flash is on.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FlashSwitchView extends ImageButton {

    public FlashSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayFlashOff();
    }

    public void displayFlashOn() {
        setImageResource(android.R.drawable.star_big_on);
        setContentDescription("flash on");
    }

    public void displayFlashOff() {
        setImageResource(android.R.drawable.star_big_off);
        setContentDescription("flash off");
    }
}
