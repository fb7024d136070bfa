/*
 * ButterKnife binding for PopCheckinFragment: it assigns the four display views to their fields
 * and routes ok taps to onClick, and unbind clears the fields and the listener.
 */
package com.midevo.paperplane.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PopCheckinFragment_ViewBinding<T extends PopCheckinFragment> implements Unbinder {
  protected T target;

  private View okView;

  public PopCheckinFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.spreadCount = Utils.findRequiredViewAsType(source, R.id.spread_count, "field 'spreadCount'", TextView.class);
    target.income = Utils.findRequiredViewAsType(source, R.id.income, "field 'income'", TextView.class);
    // The ok button has no field in the fragment; it is kept only in okView so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    okView = view;
    // Debounced, so a quick double tap calls dismiss once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind runs twice, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.info = null;
    target.spreadCount = null;
    target.income = null;

    // The listener is removed so the ok view no longer refers to the fragment.
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
