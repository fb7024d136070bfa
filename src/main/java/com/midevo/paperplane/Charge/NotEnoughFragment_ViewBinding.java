/*
 * Connects NotEnoughFragment's views to its field and click handlers, and removes that connection
 * on unbind. The constructor looks up four required views in the inflated layout and stores the
 * cancel view in the fragment's field. It then attaches debouncing click listeners that forward to
 * cancel or onCharge; all three amount views pass the clicked view to onCharge, which picks the
 * amount by id. unbind clears every listener and reference and may run only once.
 */
package com.midevo.paperplane.Charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class NotEnoughFragment_ViewBinding<T extends NotEnoughFragment> implements Unbinder {
  protected T target;

  private View cancelView;

  private View mileage100View;

  private View mileage500View;

  private View mileage1000View;

  @UiThread
  public NotEnoughFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and this description names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.cancelTextView, "field 'cancelTextView' and method 'cancel'");
    target.cancelTextView = view;
    cancelView = view;
    // The debouncing listener ignores a click that follows right after another, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage100View, "method 'onCharge'");
    mileage100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage500View, "method 'onCharge'");
    mileage500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage1000View, "method 'onCharge'");
    mileage1000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCharge(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released; a repeated unbind fails here rather
    // than calling setOnClickListener on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelTextView = null;

    // Removing the listeners drops the anonymous classes' reference to the target, so the views no
    // longer keep the fragment reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    mileage100View.setOnClickListener(null);
    mileage100View = null;
    mileage500View.setOnClickListener(null);
    mileage500View = null;
    mileage1000View.setOnClickListener(null);
    mileage1000View = null;

    this.target = null;
  }
}
