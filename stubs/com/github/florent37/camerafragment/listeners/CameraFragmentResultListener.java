// Stand-in for the CameraFragment library (not served): receives the file of a photo taken
// or a video recorded.
package com.github.florent37.camerafragment.listeners;

public interface CameraFragmentResultListener {

    void onVideoRecorded(String filePath);

    void onPhotoTaken(byte[] bytes, String filePath);
}
