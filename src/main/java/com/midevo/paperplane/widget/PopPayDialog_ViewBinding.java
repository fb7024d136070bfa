/*
 * ButterKnife binding for PopPayDialog: it assigns the six views to their fields and sends taps on
 * pay and cancel to the same onClick, and unbind clears every field and both listeners.
 */
package com.midevo.paperplane.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class PopPayDialog_ViewBinding<T extends PopPayDialog> implements Unbinder {
  protected T target;

  private View payView;
  private View cancelView;

  public PopPayDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // One lookup serves both the field and the listener; castView then checks the type and throws
    // if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onClick'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick can branch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // Cancel gets its own debounced listener, so taps on pay and cancel are debounced separately.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payWrap = Utils.findRequiredViewAsType(source, R.id.pay_wrap, "field 'payWrap'", RelativeLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.logoInfo = Utils.findRequiredViewAsType(source, R.id.logo_info, "field 'logoInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind runs twice, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.money = null;
    target.pay = null;
    target.cancel = null;
    target.payWrap = null;
    target.logo = null;
    target.logoInfo = null;

    // Both listeners are removed so the views no longer refer to the dialog.
    payView.setOnClickListener(null);
    payView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
