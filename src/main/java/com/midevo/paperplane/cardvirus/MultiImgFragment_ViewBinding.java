/*
 * Wires MultiImgFragment's views: it finds photo and progressBar in the inflated layout, assigns
 * them to the fragment's fields, and routes clicks on photo to onClick. The click goes through a
 * debouncing listener that drops rapid repeat taps. unbind undoes all of this and may run only
 * once.
 */
package com.midevo.paperplane.cardvirus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MultiImgFragment_ViewBinding<T extends MultiImgFragment> implements Unbinder {
  protected T target;

  private View viewPhoto;

  @UiThread
  public MultiImgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
    target.photo = Utils.castView(view, R.id.photo, "field 'photo'", ImageView.class);
    // Kept so unbind can remove the click listener from this exact view after the fragment's field
    // is nulled.
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photo = null;
    target.progressBar = null;

    viewPhoto.setOnClickListener(null);
    viewPhoto = null;

    this.target = null;
  }
}
