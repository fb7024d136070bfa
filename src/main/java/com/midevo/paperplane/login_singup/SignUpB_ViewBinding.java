/*
 * Wires SignUpB's eight annotated fields and its two click handlers to the inflated layout, and
 * releases them in unbind. Display views are looked up and cast directly. The count-down text
 * forwards to the no-argument onClick(), which resends the code, while sign_up, backImageView and
 * num_lay forward to onClick(View), which dispatches on the view id. Every listener is a
 * debouncing one, and each clickable view is held in a field so unbind can detach it.
 */
package com.midevo.paperplane.login_singup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class SignUpB_ViewBinding<T extends SignUpB> implements Unbinder {
  protected T target;

  private View viewCountDown;

  private View viewSignUp;

  private View viewBackImageView;

  private View viewNumLay;

  public SignUpB_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or the view
    // has the wrong type.
    target.toPhone = Utils.findRequiredViewAsType(source, R.id.to_phone, "field 'toPhone'", TextView.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num_1, "field 'num1'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.num_2, "field 'num2'", TextView.class);
    target.num3 = Utils.findRequiredViewAsType(source, R.id.num_3, "field 'num3'", TextView.class);
    target.num4 = Utils.findRequiredViewAsType(source, R.id.num_4, "field 'num4'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.count_down, "field 'countDown' and method 'onClick'");
    target.countDown = Utils.castView(view, R.id.count_down, "field 'countDown'", TextView.class);
    viewCountDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Routes to the parameterless overload, which starts a resend, not to the id switch.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'onClick'");
    target.signUp = Utils.castView(view, R.id.sign_up, "field 'signUp'", Button.class);
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // backImageView and num_lay have no fields on SignUpB; their views are kept only so unbind can
    // clear the listeners.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    viewBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_lay, "method 'onClick'");
    viewNumLay = view;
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
    // A second unbind throws, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toPhone = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;
    target.num4 = null;
    target.input = null;
    target.countDown = null;
    target.signUp = null;

    // Listeners are removed so the views no longer hold callbacks into the fragment after
    // unbinding.
    viewCountDown.setOnClickListener(null);
    viewCountDown = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;
    viewNumLay.setOnClickListener(null);
    viewNumLay = null;

    this.target = null;
  }
}
