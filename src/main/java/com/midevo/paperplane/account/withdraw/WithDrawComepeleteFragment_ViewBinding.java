/*
 * Binds the withdrawal receipt's four text views into the fragment and sends clicks on the back
 * and next views to its onClick. unbind clears the fields and removes both listeners, and throws
 * if the binding was already cleared.
 */
package com.midevo.paperplane.account.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class WithDrawComepeleteFragment_ViewBinding<T extends WithDrawComepeleteFragment> implements Unbinder {
  protected T target;

  private View viewBackImageView;

  private View viewNext;

  public WithDrawComepeleteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or not a TextView, so a mismatched
    // layout fails during binding instead of in updateViews.
    target.sumWithdraw = Utils.findRequiredViewAsType(source, R.id.sum_withdraw, "field 'sumWithdraw'", TextView.class);
    target.resultMoney = Utils.findRequiredViewAsType(source, R.id.result_money, "field 'resultMoney'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    viewBackImageView = view;
    // The debouncing listener drops a click that comes before the main thread re-enables clicks,
    // so a double tap dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    viewNext = view;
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

    target.sumWithdraw = null;
    target.resultMoney = null;
    target.account = null;
    target.time = null;

    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
