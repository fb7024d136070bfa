/*
 * Routes clicks on pay and cancel to PopBindPhoneDialog.onClick(View), which tells them apart by
 * id. There are no fields to bind, so unbind only detaches the two listeners and clears target,
 * and it throws if called twice.
 */
package com.midevo.paperplane.account.bindPhone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class PopBindPhoneDialog_ViewBinding<T extends PopBindPhoneDialog> implements Unbinder {
  protected T target;

  private View viewPay;

  private View viewCancel;

  public PopBindPhoneDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both views must exist in the layout; otherwise findRequiredView fails with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.pay, "method 'onClick'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    viewPay.setOnClickListener(null);
    viewPay = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
