// Stand-in for the CameraFragment library (not served; a camera can't be had here): a black
// preview with no camera behind it. Taking a photo writes a small JPEG (a grey 480x640
// picture); in video mode one take call starts a recording and the next stops it and writes a
// small MP4 (a movie with no tracks, as long as the recording ran). Files go to the directory
// given, or to the public DCIM/Camera folder when none is given, and their paths go to the
// take call's listener and to the result listener.
package com.github.florent37.camerafragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.camerafragment.configuration.Configuration;
import com.github.florent37.camerafragment.listeners.CameraFragmentControlsAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultListener;
import com.github.florent37.camerafragment.listeners.CameraFragmentStateAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentVideoRecordTextAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class CameraFragment extends Fragment implements CameraFragmentApi {

    private static final String TAG = "CameraFragment";
    private static final String ARG_CONFIGURATION = "configuration";
    private static final int FLASH_AUTO = 0;
    private static final int FLASH_ON = 1;
    private static final int FLASH_OFF = 2;

    private CameraFragmentStateAdapter stateListener = new CameraFragmentStateAdapter();
    private CameraFragmentVideoRecordTextAdapter textListener =
            new CameraFragmentVideoRecordTextAdapter();
    private CameraFragmentControlsAdapter controlsListener = new CameraFragmentControlsAdapter();
    private CameraFragmentResultListener resultListener = new CameraFragmentResultAdapter();

    private boolean frontCamera;
    private boolean videoMode;
    private int flashMode = FLASH_AUTO;
    private File recordingFile;
    private long recordingStart;

    public static CameraFragment newInstance(Configuration configuration) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIGURATION, configuration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the camera choice is read from the configuration, so any other setting has no
        // effect here, whereas the library's fragment applies its settings, such as video
        // duration, to the camera.
        Configuration configuration =
                (Configuration) getArguments().getSerializable(ARG_CONFIGURATION);
        frontCamera = configuration.getCamera() == Configuration.CAMERA_FACE_FRONT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View preview = new View(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    /** The camera is "opened": the listeners learn its state. */
    @Override
    public void onResume() {
        // State is announced from fields alone, and shouldRotateControls is never called because
        // no device orientation is tracked, whereas the library reports rotations through it.
        super.onResume();
        announceCamera();
        announceFlash();
        announceMode();
        controlsListener.unLockControls();
    }

    @Override
    public void takePhotoOrCaptureVideo(CameraFragmentResultListener callback,
                                        String directoryPath, String fileName) {
        if (!videoMode) {
            takePhoto(callback, directoryPath, fileName);
        } else if (recordingFile == null) {
            startRecording(directoryPath, fileName);
        } else {
            stopRecording(callback);
        }
    }

    /** There is no camera whose picture sizes could be chosen. */
    @Override
    public void openSettingDialog() {
    }

    @Override
    public void switchCameraTypeFrontBack() {
        if (recordingFile != null) {
            return;
        }
        controlsListener.lockControls();
        frontCamera = !frontCamera;
        announceCamera();
        controlsListener.unLockControls();
    }

    @Override
    public void switchActionPhotoVideo() {
        if (recordingFile != null) {
            return;
        }
        controlsListener.lockControls();
        videoMode = !videoMode;
        announceMode();
        controlsListener.unLockControls();
    }

    /** Auto, then on, then off, then auto again. */
    @Override
    public void toggleFlashMode() {
        flashMode = (flashMode + 1) % 3;
        announceFlash();
    }

    @Override
    public void setStateListener(CameraFragmentStateAdapter listener) {
        stateListener = listener;
    }

    @Override
    public void setTextListener(CameraFragmentVideoRecordTextAdapter listener) {
        textListener = listener;
    }

    @Override
    public void setControlsListener(CameraFragmentControlsAdapter listener) {
        controlsListener = listener;
    }

    @Override
    public void setResultListener(CameraFragmentResultListener listener) {
        resultListener = listener;
    }

    private void takePhoto(CameraFragmentResultListener callback, String directoryPath,
                           String fileName) {
        // The photo is generated rather than captured, so its content is the same on every call.
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        picture.recycle();
        byte[] bytes = jpeg.toByteArray();
        File file = outputFile(directoryPath, fileName, ".jpg");
        try {
            write(file, bytes);
        } catch (IOException e) {
            Log.e(TAG, "can't write " + file, e);
            return;
        }
        if (callback != null) {
            callback.onPhotoTaken(bytes, file.getAbsolutePath());
        }
        resultListener.onPhotoTaken(bytes, file.getAbsolutePath());
    }

    private void startRecording(String directoryPath, String fileName) {
        // No recorder starts and no file exists until stopRecording writes one, whereas the
        // library records into this file while the recording runs.
        recordingFile = outputFile(directoryPath, fileName, ".mp4");
        recordingStart = SystemClock.elapsedRealtime();
        controlsListener.allowCameraSwitching(false);
        controlsListener.setMediaActionSwitchVisible(false);
        stateListener.onRecordStateVideoInProgress();
        stateListener.onStartVideoRecord(recordingFile);
        // Only the duration text's visibility changes, and setRecordDurationText and
        // setRecordSizeText are never called, so no running time or size is shown, unlike the
        // library, which updates them during recording.
        textListener.setRecordDurationTextVisible(true);
    }

    private void stopRecording(CameraFragmentResultListener callback) {
        File file = recordingFile;
        recordingFile = null;
        textListener.setRecordDurationTextVisible(false);
        stateListener.onStopVideoRecord();
        stateListener.onRecordStateVideoReadyForRecord();
        controlsListener.allowCameraSwitching(true);
        controlsListener.setMediaActionSwitchVisible(true);
        try {
            write(file, emptyMovie(SystemClock.elapsedRealtime() - recordingStart));
        } catch (IOException e) {
            Log.e(TAG, "can't write " + file, e);
            return;
        }
        if (callback != null) {
            callback.onVideoRecorded(file.getAbsolutePath());
        }
        resultListener.onVideoRecorded(file.getAbsolutePath());
    }

    private void announceCamera() {
        if (frontCamera) {
            stateListener.onCurrentCameraFront();
        } else {
            stateListener.onCurrentCameraBack();
        }
    }

    private void announceFlash() {
        if (flashMode == FLASH_ON) {
            stateListener.onFlashOn();
        } else if (flashMode == FLASH_OFF) {
            stateListener.onFlashOff();
        } else {
            stateListener.onFlashAuto();
        }
    }

    private void announceMode() {
        if (videoMode) {
            stateListener.onCameraSetupForVideo();
            stateListener.onRecordStateVideoReadyForRecord();
        } else {
            stateListener.onCameraSetupForPhoto();
            stateListener.onRecordStatePhoto();
        }
    }

    private static File outputFile(String directoryPath, String fileName, String extension) {
        File dir = TextUtils.isEmpty(directoryPath)
                ? new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "Camera")
                : new File(directoryPath);
        dir.mkdirs();
        String name = TextUtils.isEmpty(fileName)
                ? String.valueOf(System.currentTimeMillis()) : fileName;
        return new File(dir, name + extension);
    }

    private static void write(File file, byte[] bytes) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /** An MP4 file with no tracks: an ftyp box and a moov box holding only the movie header. */
    private static byte[] emptyMovie(long durationMillis) {
        ByteBuffer b = ByteBuffer.allocate(140);
        b.putInt(24).put(ascii("ftyp")).put(ascii("isom")).putInt(0x200)
                .put(ascii("isom")).put(ascii("mp41"));
        b.putInt(116).put(ascii("moov"));
        b.putInt(108).put(ascii("mvhd")).putInt(0); // version 0, no flags
        b.putInt(0).putInt(0); // creation and modification time
        b.putInt(1000).putInt((int) durationMillis); // time scale (ms) and duration
        b.putInt(0x00010000).putShort((short) 0x0100); // rate 1.0, volume 1.0
        b.put(new byte[10]); // reserved
        int[] identity = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : identity) {
            b.putInt(value);
        }
        b.put(new byte[24]); // pre-defined
        b.putInt(1); // next track id
        return b.array();
    }

    private static byte[] ascii(String fourCc) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) fourCc.charAt(i);
        }
        return bytes;
    }
}
