// Stand-in for the CameraFragment library (not served): told the texts to show while a video
// records (its size, its duration); every method does nothing unless overridden.
package com.github.florent37.camerafragment.listeners;

public class CameraFragmentVideoRecordTextAdapter {

    public void setRecordSizeText(long size, String text) {
    }

    public void setRecordSizeTextVisible(boolean visible) {
    }

    public void setRecordDurationText(String text) {
    }

    public void setRecordDurationTextVisible(boolean visible) {
    }
}
