// Stand-in for the CameraFragment library's photo/video button (not served): an image button
// that shows the mode a press switches to.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MediaActionSwitchView extends ImageButton {

    public MediaActionSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayActionWillSwitchVideo();
    }

    public void displayActionWillSwitchPhoto() {
        setImageResource(android.R.drawable.ic_menu_camera);
        setContentDescription("switch to photo");
    }

    public void displayActionWillSwitchVideo() {
        setImageResource(android.R.drawable.presence_video_online);
        setContentDescription("switch to video");
    }
}
