/*
 * Wires the password dialog to its layout. It looks up the three password fields and the submit
 * button by id and stores them in the target, then routes clicks on the submit and back buttons to
 * the target's onClick. unbind reverses this by nulling the target's fields, detaching both
 * listeners and dropping the target; a second call throws.
 */
package com.midevo.paperplane.account.user_edit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class ModifyPassWordFragment_ViewBinding<T extends ModifyPassWordFragment> implements Unbinder {
  protected T target;

  private View signUpView;

  private View backImageButtonView;

  public ModifyPassWordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is missing from the
    // layout or the view has another type.
    target.oldPasswordEditText = Utils.findRequiredViewAsType(source, R.id.oldPasswordEditText, "field 'oldPasswordEditText'", EditText.class);
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.newPasswordEditText, "field 'newPasswordEditText'", EditText.class);
    target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'onClick'");
    target.signUp = Utils.castView(view, R.id.sign_up, "field 'signUp'", Button.class);
    signUpView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after a handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backImageButton, "method 'onClick'");
    backImageButtonView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldPasswordEditText = null;
    target.newPasswordEditText = null;
    target.confirmPasswordEditText = null;
    target.signUp = null;

    signUpView.setOnClickListener(null);
    signUpView = null;
    backImageButtonView.setOnClickListener(null);
    backImageButtonView = null;

    this.target = null;
  }
}
