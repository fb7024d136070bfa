/*
 * Wires BeautifulChargeDialog's four buttons. The constructor finds each id under the given root,
 * keeps the view, and sets a listener that forwards the tap to the dialog's onClick, where the
 * view id picks the action. unbind undoes this and may run only once.
 */
package com.midevo.paperplane.customview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class BeautifulChargeDialog_ViewBinding<T extends BeautifulChargeDialog> implements Unbinder {
  protected T target;

  private View oneView;
  private View twoView;
  private View threeView;
  private View cancelView;

  public BeautifulChargeDialog_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    // Fails when the id is absent from the layout, naming the onClick method in its message.
    view1 = Utils.findRequiredView(view, R.id.one, "method 'onClick'");
    oneView = view1;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been dispatched, so a double tap reaches onClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.two, "method 'onClick'");
    twoView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.three, "method 'onClick'");
    threeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.cancel, "method 'onClick'");
    cancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws instead of touching the cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener breaks the link from the view back to the dialog that the anonymous
    // listener holds.
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
    threeView.setOnClickListener(null);
    threeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
