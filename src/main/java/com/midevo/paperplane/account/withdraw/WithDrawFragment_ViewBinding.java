/*
 * Connects WithDrawFragment's annotated fields and its click handler to the views of an inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id and casts it. It
 * routes clicks on next, back and draw-all through debouncing listeners to target.onClick. It
 * keeps those three views so that unbind can clear their listeners after nulling the target's
 * fields. The target reference is then cleared, so a second unbind throws.
 */
package com.midevo.paperplane.account.withdraw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class WithDrawFragment_ViewBinding<T extends WithDrawFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the bindings as cleared.
   */
  protected T target;

  private View nextView;

  private View backView;

  private View drawAllView;

  public WithDrawFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source; the quoted text only names the
    // member in that error.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.labelHint = Utils.findRequiredViewAsType(source, R.id.label_hint, "field 'labelHint'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.resultMoney = Utils.findRequiredViewAsType(source, R.id.result_money, "field 'resultMoney'", TextView.class);
    target.infoLay = Utils.findRequiredViewAsType(source, R.id.info_lay, "field 'infoLay'", LinearLayout.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
    // next is both a field and a click target, so it is found once as a View, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    // Back and draw-all are click targets only; no field receives them.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_all, "method 'onClick'");
    drawAllView = view;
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

    target.userName = null;
    target.labelHint = null;
    target.money = null;
    target.resultMoney = null;
    target.infoLay = null;
    target.error = null;
    target.next = null;
    target.limit = null;

    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
    drawAllView.setOnClickListener(null);
    drawAllView = null;

    this.target = null;
  }
}
