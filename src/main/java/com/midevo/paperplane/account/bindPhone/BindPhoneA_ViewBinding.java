/*
 * Binds BindPhoneA's next button and phone field by id. Clicks on next and on the back image go to
 * onClick(View), which tells them apart by id. unbind clears both fields and both listeners, and
 * it may be called only once.
 */
package com.midevo.paperplane.account.bindPhone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class BindPhoneA_ViewBinding<T extends BindPhoneA> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View viewNext;

  private View viewBackImageView;

  public BindPhoneA_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    // The back image has no field in BindPhoneA; its view is kept only so that unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    viewBackImageView = view;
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

    target.next = null;
    target.phone = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;

    this.target = null;
  }
}
