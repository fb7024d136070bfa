// Stand-in for the CameraFragment library (not served): told when the camera's controls may
// or may not be used (while recording they may not); every method does nothing unless
// overridden.
package com.github.florent37.camerafragment.listeners;

public class CameraFragmentControlsAdapter {

    public void lockControls() {
    }

    public void unLockControls() {
    }

    public void allowCameraSwitching(boolean allow) {
    }

    public void allowRecord(boolean allow) {
    }

    public void setMediaActionSwitchVisible(boolean visible) {
    }
}
