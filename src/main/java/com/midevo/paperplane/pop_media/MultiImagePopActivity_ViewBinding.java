/*
 * Binds MultiImagePopActivity's views. The constructor looks up the download, pager and count
 * views in the source view, assigns them to the activity's fields, and routes clicks on the
 * download view to onDown through a debouncing listener. unbind clears those fields and the
 * listener and may run only once; a second call throws IllegalStateException.
 */
package com.midevo.paperplane.pop_media;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MultiImagePopActivity_ViewBinding<T extends MultiImagePopActivity> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public MultiImagePopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onDown'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", ImageView.class);
    // The clicked view is kept so unbind can detach its listener later.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDown();
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.download = null;
    target.pager = null;
    target.count = null;

    // Removing the listener stops a late click from calling onDown on an activity whose fields are
    // already null.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
