// Stand-in for the CameraFragment library (not served; a camera can't be had here): what the
// app asks of the camera fragment.
package com.github.florent37.camerafragment;

import com.github.florent37.camerafragment.listeners.CameraFragmentControlsAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultListener;
import com.github.florent37.camerafragment.listeners.CameraFragmentStateAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentVideoRecordTextAdapter;

public interface CameraFragmentApi {

    /** In photo mode takes a photo; in video mode starts a recording, or stops the one going. */
    void takePhotoOrCaptureVideo(CameraFragmentResultListener callback, String directoryPath,
                                 String fileName);

    void openSettingDialog();

    void switchCameraTypeFrontBack();

    void switchActionPhotoVideo();

    void toggleFlashMode();

    void setStateListener(CameraFragmentStateAdapter listener);

    void setTextListener(CameraFragmentVideoRecordTextAdapter listener);

    void setControlsListener(CameraFragmentControlsAdapter listener);

    void setResultListener(CameraFragmentResultListener listener);
}
