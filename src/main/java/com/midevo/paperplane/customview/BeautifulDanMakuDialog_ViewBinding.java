/*
 * Wires the dialog's views and clicks by id. The constructor fills input, confirm, shareWrap and
 * inputWrap on the target, and it routes taps on confirm and the three share buttons to
 * target.onClick through debouncing listeners. unbind reverses this: it nulls the fields, detaches
 * the four listeners and drops the target, so it may be called only once.
 */
package com.midevo.paperplane.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class BeautifulDanMakuDialog_ViewBinding<T extends BeautifulDanMakuDialog> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so unbind can detach their listeners. wechat, circle and sina have
   * no field on the dialog and are click-only.
   */
  private View confirmView;

  private View wechatView;

  private View circleView;

  private View sinaView;

  @UiThread
  public BeautifulDanMakuDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // confirm is both a field and a click target, so it is looked up once and then cast, rather
    // than searched for twice.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    // The debouncing listener ignores taps that arrive in a quick burst, then forwards the tapped
    // view to the dialog's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shareWrap = Utils.findRequiredViewAsType(source, R.id.share_wrap, "field 'shareWrap'", LinearLayout.class);
    target.inputWrap = Utils.findRequiredViewAsType(source, R.id.input_wrap, "field 'inputWrap'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.wechat, "method 'onClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle, "method 'onClick'");
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sina, "method 'onClick'");
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.input = null;
    target.confirm = null;
    target.shareWrap = null;
    target.inputWrap = null;

    // The listeners are cleared before the references are dropped, so the views no longer point
    // back at the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;

    this.target = null;
  }
}
