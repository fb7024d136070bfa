// Stand-in for the CameraFragment library (not served): told the camera's state (which
// camera, flash, photo or video, recording); every method does nothing unless overridden.
package com.github.florent37.camerafragment.listeners;

import java.io.File;

public class CameraFragmentStateAdapter {

    public void onCurrentCameraBack() {
    }

    public void onCurrentCameraFront() {
    }

    public void onFlashAuto() {
    }

    public void onFlashOn() {
    }

    public void onFlashOff() {
    }

    public void onCameraSetupForPhoto() {
    }

    public void onCameraSetupForVideo() {
    }

    public void shouldRotateControls(int degrees) {
    }

    public void onRecordStateVideoReadyForRecord() {
    }

    public void onRecordStateVideoInProgress() {
    }

    public void onRecordStatePhoto() {
    }

    public void onStopVideoRecord() {
    }

    public void onStartVideoRecord(File outputFile) {
    }
}
