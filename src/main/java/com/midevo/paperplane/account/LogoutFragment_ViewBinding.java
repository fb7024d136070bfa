package com.midevo.paperplane.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.midevo.paperplane.R;

public class LogoutFragment_ViewBinding<T extends LogoutFragment> implements Unbinder {
  protected T target;

  private View viewLogout;

  private View viewCancel;

  public LogoutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = b_2.a(source, R.id.logoutView, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    view = b_2.a(source, R.id.cancelView, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
