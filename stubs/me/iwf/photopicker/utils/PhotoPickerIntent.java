// Stand-in for the PhotoPicker library (not served): puts the picker's options into its
// intent's extras.
package me.iwf.photopicker.utils;

import android.content.Intent;

public class PhotoPickerIntent {

    public static void setPhotoCount(Intent intent, int photoCount) {
        intent.putExtra("MAX_COUNT", photoCount);
    }

    public static void setColumn(Intent intent, int columnNumber) {
        intent.putExtra("column", columnNumber);
    }

    public static void setShowCamera(Intent intent, boolean showCamera) {
        intent.putExtra("SHOW_CAMERA", showCamera);
    }

    public static void setShowGif(Intent intent, boolean showGif) {
        intent.putExtra("SHOW_GIF", showGif);
    }
}
