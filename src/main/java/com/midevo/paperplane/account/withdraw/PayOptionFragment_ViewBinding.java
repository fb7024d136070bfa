/*
 * Binds the top-up and withdrawal dialog's views. The constructor stores the money and limit text
 * views in the fragment and sends clicks on the back, charge and withdraw views to its onClick.
 * unbind clears these fields and listeners, and a second unbind throws.
 */
package com.midevo.paperplane.account.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class PayOptionFragment_ViewBinding<T extends PayOptionFragment> implements Unbinder {
  protected T target;

  private View viewBackImageView;

  private View viewCharge;

  private View viewWithdraw;

  public PayOptionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view is not a TextView, so layout
    // changes fail at bind time.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    viewBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge, "method 'onClick'");
    viewCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw, "method 'onClick'");
    viewWithdraw = view;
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

    target.money = null;
    target.limit = null;

    // The clickable views are kept in fields solely so their listeners can be removed here,
    // releasing the fragment those listeners reference.
    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;

    this.target = null;
  }
}
