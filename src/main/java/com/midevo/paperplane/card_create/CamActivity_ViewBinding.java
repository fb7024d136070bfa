/*
 * Connects a CamActivity to its inflated layout through ButterKnife. The constructor looks up each
 * required id under source and stores the views in the activity's fields. It also attaches
 * debounced click listeners that forward to the activity's handlers. Seven clickable views are
 * also kept in private fields so that unbind can later detach their listeners. The constructor
 * must run first; unbind then clears every bound field and listener, may be called only once, and
 * leaves the activity's view fields null.
 */
package com.midevo.paperplane.card_create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.github.florent37.camerafragment.widgets.CameraSettingsView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;
import com.github.florent37.camerafragment.widgets.MediaActionSwitchView;
import com.github.florent37.camerafragment.widgets.RecordButton;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * T lets one binding serve CamActivity or any subclass of it; target stays non-null from
 * construction until unbind.
 */
public class CamActivity_ViewBinding<T extends CamActivity> implements Unbinder {
  protected T target;

  /**
   * Each private view field here keeps a clickable view only so unbind can remove its listener;
   * note that viewCameraSwitch holds camera_switch while viewCameraSwitcher holds
   * front_back_camera_switcher.
   */
  private View viewOk;

  private View viewCameraSwitch;

  private View viewRedo;

  private View viewSettings;

  private View viewFlashSwitch;

  private View viewCameraSwitcher;

  private View viewClose;

  /**
   * Looks up every id under source. findRequiredView throws if the id is absent, with the quoted
   * field and method description in the message, and castView throws if the view is not of the
   * named class. A layout change that drops or retypes one of these ids therefore breaks binding
   * at once.
   */
  @UiThread
  public CamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.settings_view, "field 'settingsView' and method 'onSettingsClicked'");
    target.settingsView = Utils.castView(view, R.id.settings_view, "field 'settingsView'", CameraSettingsView.class);
    viewSettings = view;
    // ButterKnife's debouncing listeners share one enabled flag and re-enable it on the main
    // thread's next pass, so a second tap in the same frame, on this or any other bound button, is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_switch_view, "field 'flashSwitchView' and method 'onFlashSwitcClicked'");
    target.flashSwitchView = Utils.castView(view, R.id.flash_switch_view, "field 'flashSwitchView'", FlashSwitchView.class);
    viewFlashSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashSwitcClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.front_back_camera_switcher, "field 'cameraSwitchView' and method 'onSwitchCameraClicked'");
    target.cameraSwitchView = Utils.castView(view, R.id.front_back_camera_switcher, "field 'cameraSwitchView'", CameraSwitchView.class);
    viewCameraSwitcher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraClicked();
      }
    });
    // Views with no click handler are fetched and type-checked in a single call.
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'recordButton'", RecordButton.class);
    target.mediaActionSwitchView = Utils.findRequiredViewAsType(source, R.id.photo_video_camera_switcher, "field 'mediaActionSwitchView'", MediaActionSwitchView.class);
    target.recordDurationText = Utils.findRequiredViewAsType(source, R.id.record_duration_text, "field 'recordDurationText'", TextView.class);
    target.recordSizeText = Utils.findRequiredViewAsType(source, R.id.record_size_mb_text, "field 'recordSizeText'", TextView.class);
    // cameraLayout and addCameraButton are bound as plain View, so no cast can fail for them.
    target.cameraLayout = Utils.findRequiredView(source, R.id.cameraLayout, "field 'cameraLayout'");
    target.addCameraButton = Utils.findRequiredView(source, R.id.addCameraButton, "field 'addCameraButton'");
    target.recordPanel = Utils.findRequiredViewAsType(source, R.id.record_panel, "field 'recordPanel'", RelativeLayout.class);
    target.shootBg = Utils.findRequiredViewAsType(source, R.id.shoot_bg, "field 'shootBg'", ImageView.class);
    target.shootBtn = Utils.findRequiredViewAsType(source, R.id.shoot, "field 'shootBtn'", ImageView.class);
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.record_progress, "field 'recordProgress'", ProgressBar.class);
    // camera_switch, ok, redo and close_btn all call the same onClick and pass the clicked view,
    // which is the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.camera_switch, "field 'cameraSwitch' and method 'onClick'");
    target.cameraSwitch = Utils.castView(view, R.id.camera_switch, "field 'cameraSwitch'", ImageView.class);
    viewCameraSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shootHint = Utils.findRequiredViewAsType(source, R.id.shoot_hint, "field 'shootHint'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", JCVideoPlayerStandard.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", ImageView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redo, "field 'redo' and method 'onClick'");
    target.redo = Utils.castView(view, R.id.redo, "field 'redo'", ImageView.class);
    viewRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // close_btn gets a listener but no field on the activity, so unbind has only viewClose to
    // clear for it.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws here instead of failing later on the null
    // view fields.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields releases its references to the views; any later use of them in
    // the activity sees null.
    target.settingsView = null;
    target.flashSwitchView = null;
    target.cameraSwitchView = null;
    target.recordButton = null;
    target.mediaActionSwitchView = null;
    target.recordDurationText = null;
    target.recordSizeText = null;
    target.cameraLayout = null;
    target.addCameraButton = null;
    target.recordPanel = null;
    target.shootBg = null;
    target.shootBtn = null;
    target.recordProgress = null;
    target.cameraSwitch = null;
    target.shootHint = null;
    target.photo = null;
    target.video = null;
    target.preview = null;
    target.ok = null;
    target.redo = null;

    // Each listener is removed before its view is dropped, so a late click can no longer reach the
    // activity.
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewFlashSwitch.setOnClickListener(null);
    viewFlashSwitch = null;
    viewCameraSwitcher.setOnClickListener(null);
    viewCameraSwitcher = null;
    viewCameraSwitch.setOnClickListener(null);
    viewCameraSwitch = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewRedo.setOnClickListener(null);
    viewRedo = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    // Clearing target last is what marks this binding as spent for the check at the top.
    this.target = null;
  }
}
