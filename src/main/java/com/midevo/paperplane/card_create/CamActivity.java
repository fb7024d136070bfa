/*
 * Hosts a third-party camera fragment so the user can take a photo or a short video, preview it,
 * and hand the file path and media type back to the calling activity as its result. onCreate sizes
 * the layout, sets up the press timers and wires the result stream, then checkPermissions opens
 * the camera either at once or after the permission callback. With the "novideo" extra a tap takes
 * a photo. Otherwise a short press takes a photo, and holding the button long enough switches to
 * video and records until release or timeout. Each capture is pushed into virusSubject and the ok
 * button into okSubject, and combineLatest of the two sets the result and finishes.
 */
package com.midevo.paperplane.card_create;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.RequiresPermission;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.Subscription;

import com.midevo.paperplane.TrackedActivity;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.ToastUtils;
import com.github.florent37.camerafragment.listeners.CameraFragmentStateAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentVideoRecordTextAdapter;
import com.github.florent37.camerafragment.widgets.CameraSettingsView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;
import com.github.florent37.camerafragment.widgets.MediaActionSwitchView;
import com.github.florent37.camerafragment.widgets.RecordButton;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CamActivity extends TrackedActivity {

    /**
     * Tag the camera fragment is added under in openCamera and looked up by in getCameraFragment;
     * both must use the same value.
     */
    private static final String CAMERA_TAG = "camera";
    public static final String FRAGMENT_TAG = "camera";

    @BindView(R.id.photo)
    ImageView photo;

    @BindView(R.id.video)
    JCVideoPlayerStandard video;

    @BindView(R.id.front_back_camera_switcher)
    CameraSwitchView cameraSwitchView;

    @BindView(R.id.preview)
    RelativeLayout preview;

    @BindView(R.id.flash_switch_view)
    FlashSwitchView flashSwitchView;

    @BindView(R.id.photo_video_camera_switcher)
    MediaActionSwitchView mediaActionSwitchView;

    @BindView(R.id.record_button)
    RecordButton recordButton;

    @BindView(R.id.settings_view)
    CameraSettingsView settingsView;

    @BindView(R.id.record_duration_text)
    TextView recordDurationText;

    @BindView(R.id.record_size_mb_text)
    TextView recordSizeText;

    @BindView(R.id.record_panel)
    RelativeLayout recordPanel;

    @BindView(R.id.addCameraButton)
    View addCameraButton;

    @BindView(R.id.cameraLayout)
    View cameraLayout;

    @BindView(R.id.camera_switch)
    ImageView cameraSwitch;

    @BindView(R.id.record_progress)
    ProgressBar recordProgress;

    @BindView(R.id.shoot)
    ImageView shootBtn;

    @BindView(R.id.shoot_bg)
    ImageView shootBg;

    @BindView(R.id.shoot_hint)
    TextView shootHint;

    @BindView(R.id.redo)
    ImageView redo;

    @BindView(R.id.ok)
    ImageView ok;

    /**
     * Last angle reported by shouldRotateControls; the capture callbacks read it to choose how the
     * preview is laid out.
     */
    int rotation = 0;
    private ObjectAnimator progressAnimator;


    /**
     * Matched in onRequestPermissionsResult to recognise the reply to this activity's own
     * permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 931;
    /**
     * onActivityResult acts only on results that carry this request code and RESULT_OK.
     */
    private static final int RESULT_REQUEST_CODE = 1001;
    /**
     * Press state shared by the touch listener and both timers: 0 on ACTION_DOWN, then one more
     * per pressTimer tick, and -1 once the capture for this press is finished so later ticks stop
     * counting.
     */
    private int pressTicks = 0;
    /**
     * Runs for 1000 ms with 100 ms ticks, so a hold has to last until the ninth tick to turn into
     * a video.
     */
    private static CountDownTimer pressTimer;
    /**
     * Upper bound on recording length, 8000 * 2 = 16000 ms; it stops recording itself if the
     * button is still held.
     */
    private CountDownTimer recordTimer = null;

    /**
     * Set when recordTimer ends the recording, so the later ACTION_UP does not call capture a
     * second time.
     */
    private boolean recordTimedOut = false;

    /**
     * Kept so onDestroy can unsubscribe the combineLatest chain.
     */
    private Subscription subscription;

    /**
     * Holds the most recent capture; being a BehaviorSubject, it still has it when ok is pressed
     * later, and a new capture after redo replaces it.
     */
    private rx.subjects.BehaviorSubject<Virus> virusSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Fired by the ok button with a null item; only the fact that it emitted matters.
     */
    private PublishSubject<Void> okSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finish, which plays the matching slide_down exit.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cam);
        // Binding must come before checkPermissions, because that may call openCamera at once and
        // openCamera touches the bound views.
        ButterKnife.bind(this);
        checkPermissions();
        Point realSize = ToastUtils.getScreenSize(this);
        // The preview gets a 4:3 portrait area (width / 3 * 4) and the record panel the rest of
        // the height; a 1080x1920 screen gives a 1440 px preview and a 480 px panel.
        int recordPanelHeight = realSize.y - (realSize.x / 3) * 4;
        recordPanel.getLayoutParams().height = recordPanelHeight;
        preview.getLayoutParams().height = realSize.x / 3 * 4;

        // Photo-only mode: the hint is hidden and a plain click handler replaces the
        // hold-to-record logic.
        if (getIntent().hasExtra("novideo")) {
            shootHint.setVisibility(View.GONE);
            bindNoVideoShoot();
        } else {
            bindRecordTouch();
            // Used only as a 5 s delay; its ticks are empty, and onFinish fades the hint out over
            // 500 ms with fillAfter so it stays hidden.
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millis) {

                }

                @Override
                public void onFinish() {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setDuration(500);
                    shootHint.startAnimation(alphaAnimation);
                }
            }.start();
        }

        // counts 100 ms ticks while the shoot button is held
        pressTimer = new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A -1 left from a finished press is not incremented, so it can never climb back
                // to 9.
                if (pressTicks >= 0)
                    pressTicks++;
                System.out.println("count==" + pressTicks);
                // On the ninth tick the hold becomes a recording: the 16 s cap and the 15 s
                // progress bar start, the camera switches to video mode, and capture begins
                // recording. Releasing before this tick cancels the timer, so none of it happens.
                if (pressTicks > 0 && pressTicks == 9) {
                    recordTimer.start();
                    startProgressAnimation();
                    shootBg.setVisibility(View.VISIBLE);
                    switchPhotoVideo();
                    capture();
                }
            }

            @Override
            public void onFinish() {

            }
        };

        if (recordTimer == null) {
            // Ticks only log; the work is in onFinish.
            recordTimer = new CountDownTimer(8000 * 2, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    System.out.println("MIIIIII" + millisUntilFinished);

                }

                @Override
                public void onFinish() {
                    // Stops the progress bar where it is; it may already have finished its 15 s
                    // run.
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }
                    CamActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Marks the press as finished and timed out, then calls capture to
                            // stop recording and switchPhotoVideo to return to photo mode, so the
                            // next press starts in photo mode again.
                            pressTicks = -1;
                            recordTimedOut = true;
                            capture();
                            switchPhotoVideo();

                        }
                    });
                    System.out.println("COUNT" + pressTicks);
                    System.out.println("123123123");
                }
            };
        }


        // Emits only after both subjects have emitted at least once, pairing the latest capture
        // with an ok click; the ok value itself is dropped.
        subscription = Observable.combineLatest(virusSubject, okSubject, new rx.functions.Func2<Virus, Void, Virus>() {
            @Override
            public Virus call(Virus virus, Void aVoid) {
                return virus;
            }
        }).subscribe(new Subscriber<Virus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Virus virus) {
                Intent data = new Intent();
                // Same result shape as the 900 case in onActivityResult: the file path and "video"
                // or "img" as the type.
                data.putExtra("response_code_arg", 900).putExtra("file_path_arg", virus.getUrl())
                        .putExtra("type", virus.getType());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Each click takes one photo; there are no timers, progress or mode switching in this mode.
     */
    private void bindNoVideoShoot() {
        shootBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
    }

    /**
     * 3 * 500 = 1500 progress units, the same target startProgressAnimation animates to over 15 s,
     * about 100 units per second.
     */
    private void bindRecordTouch() {
        int max = 3 * 500;
        recordProgress.setMax(max);
        shootBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true after ACTION_DOWN keeps the gesture coming to this listener, so
                // ACTION_UP is delivered.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!getIntent().hasExtra("novideo")) {
                            System.out.println("ACTION_DOWN");
                            // Each press resets the tick count and the timeout flag before the
                            // press timer starts.
                            pressTicks = 0;
                            recordTimedOut = false;
                            pressTimer.start();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The shoot button stays disabled until redo re-enables it, so a second
                        // capture cannot start while a result is showing.
                        shootBtn.setEnabled(false);
                        pressTimer.cancel();
                        recordTimer.cancel();
                        shootBg.setVisibility(View.GONE);
                        // Tick counts of 9 or more mean recording was started; 0 and -1 fall into
                        // the same branch. Tick counts from 1 to 8 are a short press and take a
                        // photo in the else branch.
                        if (pressTicks >= 9 || pressTicks == 0 || pressTicks == -1) {
                            // recordTimer already stopped the recording and switched modes, so
                            // nothing is left to do.
                            if (recordTimedOut) {
                                return false;
                            }
                            pressTicks = -1;
                            if (progressAnimator != null) {
                                progressAnimator.cancel();
                            }
                            // For a held press, capture stops the recording and switchPhotoVideo
                            // puts the camera back into photo mode.
                            capture();
                            switchPhotoVideo();
                            return false;
                        } else {
                            pressTicks = -1;
                            capture();
                        }
                        return false;
                }
                return true;
            }
        });
    }


    /**
     * Skipped while the fragment is not yet added, for example while permissions are still
     * pending.
     */
    @OnClick(R.id.front_back_camera_switcher)
    public void onSwitchCameraClicked() {
        com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.switchCameraTypeFrontBack();
        }

    }

    /**
     * In video mode the same call both starts and stops recording in this activity's flow. A
     * random UUID is used as the file name so repeated captures get distinct names. The results
     * arrive through the listener set in openCamera; the adapter passed here is empty.
     */
    public void capture() {
        com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            System.out.println("TWICE");
            cameraFragment.takePhotoOrCaptureVideo(new com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter() {
                @Override
                public void onVideoRecorded(String path) {

                }

                @Override
                public void onPhotoTaken(byte[] bytes, String path) {


                }
            }, "", UUID.randomUUID().toString());
        }
    }

    @OnClick(R.id.flash_switch_view)
    public void onFlashSwitcClicked() {
        com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.toggleFlashMode();
        }
    }

    @OnClick(R.id.settings_view)
    public void onSettingsClicked() {
        com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.openSettingDialog();
        }
    }

    /**
     * Toggles the fragment between photo and video action; the callers pair calls around a
     * recording so the camera ends up back in photo mode.
     */
    public void switchPhotoVideo() {
        com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.switchActionPhotoVideo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than 900 and 902 are ignored, and this activity stays open.
        if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            Intent ret = new Intent();
            int responseCode = data.getIntExtra("response_code_arg", 0);
            switch (responseCode) {
                // Passes the path and type straight through to this activity's own caller.
                case 900:
                    ret.putExtra("response_code_arg", 900)
                            .putExtra("file_path_arg", data.getStringExtra("file_path_arg"))
                            .putExtra("type", data.getStringExtra("type"));
                    setResult(RESULT_OK, ret);
                    finish();
                    break;
                case 902:
                    returnResult(ret);
                    break;
            }


        }
    }

    /**
     * Back, close and the 902 forward all end here; the result is RESULT_OK even for a cancel, and
     * code 902 is added unless the caller passed "keep" as true.
     */
    private void returnResult(Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        boolean isKeep = getIntent().getBooleanExtra("keep", false);
        if (!isKeep) {
            intent.putExtra("response_code_arg", 902);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void checkPermissions() {
        // Above API 15 each of the four permissions is checked; only the missing ones are
        // requested, and the camera opens from onRequestPermissionsResult once all are granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            String[] permissions = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            List<String> requestPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }

            if (!requestPermissions.isEmpty()) {
                String[] requestArr = requestPermissions.toArray(new String[requestPermissions
                        .size()]);
                ActivityCompat.requestPermissions(this, requestArr,
                        PERMISSION_REQUEST_CODE);
            } else {
                // Every permission is already granted, so the camera opens without a request round
                // trip.
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, and the camera stays closed;
        // so it does when any permission asked for is refused.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length != 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            openCamera();
        }
    }

    /**
     * Adds the camera fragment to the UI and wires up its listeners.
     */
    @RequiresPermission(Manifest.permission.CAMERA)
    public void openCamera() {
        // Hides the placeholder button and shows the camera area as soon as a fragment is being
        // added.
        addCameraButton.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);
        final com.github.florent37.camerafragment.CameraFragment cameraFragment = com.github.florent37.camerafragment.CameraFragment.newInstance(
                new com.github.florent37.camerafragment.configuration.Configuration.
                Builder()
                .setCamera(7)
                .setVideoDuration(15000)
                .build());

        // commitAllowingStateLoss lets the transaction go through even if openCamera runs after
        // the activity's state has been saved, as can happen from the permission callback.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, cameraFragment, CAMERA_TAG)
                .commitAllowingStateLoss();

        if (cameraFragment != null) {
            cameraFragment.setResultListener(new com.github.florent37.camerafragment.listeners.CameraFragmentResultListener() {
                @Override
                public void onVideoRecorded(final String path) {
                    // Resets the progress bar, then shows the recorded clip in the preview.
                    recordProgress.setProgress(0);

                    preview.setVisibility(View.VISIBLE);
                    video.setVisibility(View.VISIBLE);
                    // At 90 or 270 degrees the player is centred with a 4:3 ratio; otherwise it
                    // takes the full preview height.
                    if (rotation == 270 || rotation == 90) {
                        ((RelativeLayout.LayoutParams) video.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                        video.heightRatio = 3;
                        video.widthRatio = 4;
                    } else {
                        video.heightRatio = 0;
                        video.getLayoutParams().height = preview.getLayoutParams().height;
                    }

                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)));
                    // Playback is set up 300 ms later, looped, and started by clicking the
                    // player's own start button.
                    video.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            video.setUp(path, 0,
                                    "");
                            video.loop = true;
                            video.startButton.performClick();
                        }
                    }, 300);
                    // Publishing the capture makes it the value combineLatest pairs with the next
                    // ok click.
                    Virus virus = new Virus();
                    virus.setUrl(path);
                    virus.setType("video");
                    virusSubject.onNext(virus);
                    showResultButtons();

                }

                @Override
                public void onPhotoTaken(byte[] bytes, final String path) {
                    // The photo preview is shown only when rotation is non-zero; at 0 the preview
                    // area stays hidden.
                    if (rotation != 0) {
                        preview.setVisibility(View.VISIBLE);
                        photo.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(CamActivity.this, path, photo);
                        ((RelativeLayout.LayoutParams) photo.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    try {
                        // The path is also used as the image title. A missing file is only logged,
                        // and the result is still published below.
                        MediaStore.Images.Media.insertImage(getContentResolver(), path, path,
                                null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)));

                    Virus virus = new Virus();
                    virus.setUrl(path);
                    virus.setType("img");
                    virusSubject.onNext(virus);
                    showResultButtons();
                }
            });

            // Mirrors the fragment's camera, flash, mode and record state onto the control
            // widgets.
            cameraFragment.setStateListener(new CameraFragmentStateAdapter() {

                @Override
                public void onCurrentCameraBack() {
                    cameraSwitchView.displayBackCamera();
                }

                @Override
                public void onCurrentCameraFront() {
                    cameraSwitchView.displayFrontCamera();
                }

                @Override
                public void onFlashAuto() {

                }

                @Override
                public void onFlashOn() {
                    flashSwitchView.displayFlashOn();
                }


                @Override
                public void onFlashOff() {
                    flashSwitchView.displayFlashOff();
                }


                @Override
                public void onCameraSetupForPhoto() {
                    mediaActionSwitchView.displayActionWillSwitchVideo();
                    recordButton.displayPhotoState();
                    flashSwitchView.setVisibility(View.VISIBLE);
                }


                @Override
                public void onCameraSetupForVideo() {
                    mediaActionSwitchView.displayActionWillSwitchPhoto();
                    recordButton.displayVideoRecordStateReady();
                    flashSwitchView.setVisibility(View.GONE);
                }

                // Besides rotating the controls, stores the angle the capture callbacks use to lay
                // out the preview.
                @Override
                public void shouldRotateControls(int rotation) {
                    ViewCompat.setRotation(cameraSwitchView, rotation);
                    ViewCompat.setRotation(mediaActionSwitchView, rotation);
                    ViewCompat.setRotation(flashSwitchView, rotation);
                    ViewCompat.setRotation(recordDurationText, rotation);
                    ViewCompat.setRotation(recordSizeText, rotation);
                    ViewCompat.setRotation(cameraSwitch, rotation);
                    CamActivity.this.rotation = rotation;

                }

                @Override
                public void onRecordStateVideoReadyForRecord() {
                    recordButton.displayVideoRecordStateReady();
                }

                @Override
                public void onRecordStateVideoInProgress() {
                    recordButton.displayVideoRecordStateInProgress();
                }

                @Override
                public void onRecordStatePhoto() {
                    recordButton.displayPhotoState();
                }

                @Override
                public void onStopVideoRecord() {
                    recordSizeText.setVisibility(View.GONE);
                    recordProgress.setProgress(0);
                }

                @Override
                public void onStartVideoRecord(File file) {

                }
            });


            // Locks and unlocks the fragment's own controls; shootBtn is not among them and keeps
            // its own enabled state.
            cameraFragment.setControlsListener(new com.github.florent37.camerafragment.listeners.CameraFragmentControlsAdapter() {
                @Override
                public void lockControls() {
                    cameraSwitchView.setEnabled(false);
                    recordButton.setEnabled(false);
                    settingsView.setEnabled(false);
                    flashSwitchView.setEnabled(false);
                }


                @Override
                public void unLockControls() {
                    cameraSwitchView.setEnabled(true);
                    recordButton.setEnabled(true);
                    settingsView.setEnabled(true);
                    flashSwitchView.setEnabled(true);
                }

                @Override
                public void allowCameraSwitching(boolean allow) {

                }

                @Override
                public void allowRecord(boolean allow) {
                    recordButton.setEnabled(allow);
                }

                @Override
                public void setMediaActionSwitchVisible(boolean visible) {

                }
            });


            // The size text is updated; the duration text only has its visibility toggled, since
            // setRecordDurationText is empty.
            cameraFragment.setTextListener(new CameraFragmentVideoRecordTextAdapter() {
                @Override
                public void setRecordSizeText(long size, String text) {
                    recordSizeText.setText(text);
                }

                @Override
                public void setRecordSizeTextVisible(boolean isVideoRecording) {
                    recordSizeText.setVisibility(isVideoRecording ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setRecordDurationText(String text) {

                }

                @Override
                public void setRecordDurationTextVisible(boolean isVideoRecording) {
                    recordDurationText.setVisibility(isVideoRecording ? View.VISIBLE : View
                            .GONE);
                }


            });
        }

    }

    /**
     * margin is half the screen width minus the message_nav dimension. redo starts margin -
     * redo.width / 2 to the right and ok the same distance to the left, and both slide to their
     * laid-out places while fading in. Example: a 1080 px width, a 100 px dimension and a 120 px
     * button give a 380 px start offset.
     */
    private void showResultButtons() {
        Point p = ToastUtils.getScreenSize(this);
        float margin = p.x / 2.0F - getResources().getDimensionPixelOffset(R.dimen
                .message_nav);
        AnimationSet redoIn = new AnimationSet(true);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        TranslateAnimation redoSlide = new TranslateAnimation(margin - (float)
                redo.getWidth() / 2, 0, 0, 0);
        TranslateAnimation okSlide = new TranslateAnimation(-(margin - (float)
                redo.getWidth() / 2), 0, 0, 0);


        // One fadeIn instance is shared by both sets; fillAfter keeps the final position and
        // opacity.
        redoIn.addAnimation(fadeIn);
        redoIn.addAnimation(redoSlide);
        redoIn.setDuration(500);
        redoIn.setInterpolator(new DecelerateInterpolator());
        redoIn.setFillAfter(true);
        redo.startAnimation(redoIn);

        AnimationSet okIn = new AnimationSet(true);
        okIn.addAnimation(fadeIn);
        okIn.addAnimation(okSlide);
        okIn.setDuration(500);
        okIn.setInterpolator(new DecelerateInterpolator());
        okIn.setFillAfter(true);
        ok.startAnimation(okIn);

        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(300);
        // The shoot button fades out while the result buttons come in.
        shootBtn.startAnimation(fadeOut);
        // The listener is attached after start but still runs at the end; redo and ok become
        // enabled only once the slide-in has finished.
        redoIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                redo.setEnabled(true);
                ok.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reverses showResultButtons: both buttons slide back outward while fading, and the shoot
     * button fades back in but stays disabled until onClick's 800 ms delay.
     */
    private void hideResultButtons() {
        shootBtn.setEnabled(false);
        Point p = ToastUtils.getScreenSize(this);
        float margin = p.x / 2.0F - getResources().getDimensionPixelOffset(R.dimen
                .message_nav);
        AnimationSet redoOut = new AnimationSet(true);
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        TranslateAnimation redoSlide = new TranslateAnimation(0, margin - (float) redo
                .getWidth() / 2, 0, 0);
        TranslateAnimation okSlide = new TranslateAnimation(0, -(margin - (float)
                redo.getWidth() / 2), 0, 0);


        redoOut.addAnimation(fadeOut);
        redoOut.addAnimation(redoSlide);
        redoOut.setDuration(500);
        redoOut.setInterpolator(new DecelerateInterpolator());
        redoOut.setFillAfter(true);
        redo.startAnimation(redoOut);

        AnimationSet okOut = new AnimationSet(true);
        okOut.addAnimation(fadeOut);
        okOut.addAnimation(okSlide);
        okOut.setDuration(500);
        okOut.setInterpolator(new DecelerateInterpolator());
        okOut.setFillAfter(true);
        ok.startAnimation(okOut);

        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(500);
        shootBtn.startAnimation(fadeIn);
        redoOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private com.github.florent37.camerafragment.CameraFragmentApi getCameraFragment() {
        // CAMERA_TAG is the tag openCamera adds the fragment under; before that every lookup here
        // returns null and all camera calls are skipped.
        return (com.github.florent37.camerafragment.CameraFragmentApi) getSupportFragmentManager().findFragmentByTag(CAMERA_TAG);
    }

    /**
     * Overrides the default back behaviour so back returns a result through the same path as the
     * close button.
     */
    @Override
    public void onBackPressed() {
        returnResult(null);
    }


    @OnClick({R.id.close_btn, R.id.camera_switch, R.id.ok, R.id.redo})
    public void onClick(View view) {

        final com.github.florent37.camerafragment.CameraFragmentApi fragment = getCameraFragment();
        switch (view.getId()) {
            case R.id.close_btn:
                returnResult(null);
                break;
            case R.id.camera_switch:
                if (fragment != null) {
                    fragment.switchCameraTypeFrontBack();
                }
                break;
            case R.id.ok:
                // Gives combineLatest its second input; it emits only if a capture is already held
                // in virusSubject.
                okSubject.onNext(null);
                break;
            case R.id.redo:
                // Stops any looping preview playback and hides the preview before the buttons
                // slide away.
                fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
                preview.setVisibility(View.GONE);
                photo.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                hideResultButtons();
                video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Switching front/back twice ends on the camera it started with, after 500
                        // ms, when the result buttons' 500 ms exit animation has finished.
                        if (fragment != null) {
                            fragment.switchCameraTypeFrontBack();
                            fragment.switchCameraTypeFrontBack();
                        }
                    }
                }, 500);
                video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The shoot button comes back at 800 ms, after the camera has been
                        // switched twice at 500 ms.
                        shootBtn.setEnabled(true);
                    }
                }, 800);
                break;


        }
    }

    /**
     * Moves the bar linearly from 0 to 1500 over 15000 ms; it is half full at 7.5 s. The animator
     * is kept so ACTION_UP and recordTimer can cancel it.
     */
    public void startProgressAnimation() {
        recordProgress.setProgress(0);
        progressAnimator = ObjectAnimator.ofInt(recordProgress, "progress", 3 * 500);
        progressAnimator.setDuration(15000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    /**
     * Every exit path goes through here, so the slide-down transition always plays and any playing
     * preview video is released.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the combineLatest chain from calling setResult or finish after the
        // activity is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
