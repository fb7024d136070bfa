// Stand-in for the CameraFragment library's settings button (not served): an image button
// with the platform's settings icon.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CameraSettingsView extends ImageButton {

    public CameraSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.ic_menu_preferences);
        }
        setContentDescription("camera settings");
    }
}
