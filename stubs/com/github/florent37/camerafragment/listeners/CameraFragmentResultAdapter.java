// Stand-in for the CameraFragment library (not served): a result listener that ignores both
// results unless overridden.
package com.github.florent37.camerafragment.listeners;

public class CameraFragmentResultAdapter implements CameraFragmentResultListener {

    @Override
    public void onVideoRecorded(String filePath) {
    }

    @Override
    public void onPhotoTaken(byte[] bytes, String filePath) {
    }
}
