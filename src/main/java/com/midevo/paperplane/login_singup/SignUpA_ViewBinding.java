/*
 * Connects SignUpA's annotated fields and its click handler to views in the inflated layout, and
 * undoes that in unbind. The constructor looks up each required view by id, casts it where a field
 * receives it, and installs debouncing listeners that forward the clicked view to SignUpA.onClick,
 * whose switch on getId picks the action. Each clickable view is also held here so unbind can
 * detach its listener.
 */
package com.midevo.paperplane.login_singup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class SignUpA_ViewBinding<T extends SignUpA> implements Unbinder {
  protected T target;

  private View viewBackImageView;

  private View viewSignUp;

  private View viewAgree;

  public SignUpA_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'onClick'");
    target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
    viewBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'onClick'");
    target.signUp = Utils.castView(view, R.id.sign_up, "field 'signUp'", Button.class);
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // agree has no field on SignUpA; its view is held only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.agree, "method 'onClick'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImageView = null;
    target.phone = null;
    target.password = null;
    target.signUp = null;

    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;

    this.target = null;
  }
}
