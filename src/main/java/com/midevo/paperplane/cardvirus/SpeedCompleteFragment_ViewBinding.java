/*
 * Binds SpeedCompleteFragment's completeView field and routes its debounced clicks to complete.
 * unbind nulls the field, removes the listener and clears target, and throws if called twice.
 */
package com.midevo.paperplane.cardvirus;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class SpeedCompleteFragment_ViewBinding<T extends SpeedCompleteFragment>
    implements Unbinder {
  protected T target;

  private View viewComplete;

  public SpeedCompleteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // completeView is stored as a plain View, so no cast check is needed, but the lookup still
    // throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.completeView, "field 'completeView' and method 'complete'");
    target.completeView = view;
    viewComplete = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.completeView = null;

    viewComplete.setOnClickListener(null);
    viewComplete = null;

    this.target = null;
  }
}
