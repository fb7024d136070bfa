/*
 * Binds PopPreviewItemFragment's photo, progress bar and download views from the fragment's
 * inflated view, and routes clicks on the photo to onClick through a debouncing listener. unbind
 * clears the three fields and the photo's listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.midevo.paperplane.pop_media;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.bm.library.PhotoView;

public class PopPreviewItemFragment_ViewBinding<T extends PopPreviewItemFragment> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public PopPreviewItemFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
    target.photo = Utils.castView(view, R.id.photo, "field 'photo'", PhotoView.class);
    // The clicked view is kept so unbind can detach its listener later.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photo = null;
    target.progressBar = null;
    target.download = null;

    // Detaching the listener stops a late tap from calling onClick after the fields are cleared.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
