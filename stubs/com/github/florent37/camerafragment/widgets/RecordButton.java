// Stand-in for the CameraFragment library's shutter button (not served): an image button
// that shows photo mode, video ready to record, or video recording.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class RecordButton extends ImageButton {

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayPhotoState();
    }

    public void displayPhotoState() {
        setImageResource(android.R.drawable.ic_menu_camera);
        setContentDescription("take photo");
    }

    public void displayVideoRecordStateReady() {
        setImageResource(android.R.drawable.ic_media_play);
        setContentDescription("start recording");
    }

    public void displayVideoRecordStateInProgress() {
        setImageResource(android.R.drawable.ic_media_pause);
        setContentDescription("stop recording");
    }
}
