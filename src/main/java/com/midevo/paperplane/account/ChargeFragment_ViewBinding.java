package com.midevo.paperplane.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class ChargeFragment_ViewBinding<T extends ChargeFragment> implements Unbinder {
  protected T target;

  private View viewCancel;

  private View viewMileage100;

  private View viewMileage500;

  private View viewMileage1000;

  public ChargeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancelTextView, "field 'cancelTextView' and method 'cancel'");
    target.cancelTextView = view;
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage100View, "method 'onCharge'");
    viewMileage100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage500View, "method 'onCharge'");
    viewMileage500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage1000View, "method 'onCharge'");
    viewMileage1000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCharge(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cancelTextView = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewMileage100.setOnClickListener(null);
    viewMileage100 = null;
    viewMileage500.setOnClickListener(null);
    viewMileage500 = null;
    viewMileage1000.setOnClickListener(null);
    viewMileage1000 = null;

    this.target = null;
  }
}
