/*
 * ButterKnife binding for ImagePopActivity: the constructor finds the three required views in the
 * inflated layout, stores them in the activity's fields, and routes photo taps to onClick and
 * download taps to onDown. unbind reverses all of it, nulling the fields and detaching the
 * listeners, and may run only once.
 */
package com.midevo.paperplane.pop_media;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.bm.library.PhotoView;

public class ImagePopActivity_ViewBinding<T extends ImagePopActivity> implements Unbinder {
  protected T target;

  /**
   * The bound views are kept here so unbind can still detach their listeners after the target's
   * fields are nulled.
   */
  private View photoView;

  private View downloadView;

  public ImagePopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent; the message names the field and method so the
    // failing binding is clear.
    view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
    target.photo = Utils.castView(view, R.id.photo, "field 'photo'", PhotoView.class);
    photoView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onDown'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDown();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photo = null;
    target.progressBar = null;
    target.download = null;

    photoView.setOnClickListener(null);
    photoView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;

    this.target = null;
  }
}
