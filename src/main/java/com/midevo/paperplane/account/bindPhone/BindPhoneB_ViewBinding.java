/*
 * Binds BindPhoneB's views by id and wires its four clickable views. count_down goes to the
 * no-argument onClick(), which requests a new code. sign_up, the back image and num_lay go to
 * onClick(View), which switches on the view id. The other six views only fill fields. unbind
 * clears the eight fields and detaches the four listeners, and a second call throws because target
 * is already null.
 */
package com.midevo.paperplane.account.bindPhone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class BindPhoneB_ViewBinding<T extends BindPhoneB> implements Unbinder {
  protected T target;

  private View viewCountDown;

  private View viewSignUp;

  private View viewBackImageView;

  private View viewNumLay;

  public BindPhoneB_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, failing with the quoted description if
    // the id is absent or the view has another type.
    target.toPhone = Utils.findRequiredViewAsType(source, R.id.to_phone, "field 'toPhone'", TextView.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num_1, "field 'num1'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.num_2, "field 'num2'", TextView.class);
    target.num3 = Utils.findRequiredViewAsType(source, R.id.num_3, "field 'num3'", TextView.class);
    target.num4 = Utils.findRequiredViewAsType(source, R.id.num_4, "field 'num4'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // count_down is both a field, so initViews and the timer can change its text and enabled
    // state, and a click target, so the view is found once and then cast.
    view = Utils.findRequiredView(source, R.id.count_down, "field 'countDown' and method 'onClick'");
    target.countDown = Utils.castView(view, R.id.count_down, "field 'countDown'", TextView.class);
    viewCountDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'onClick'");
    target.signUp = Utils.castView(view, R.id.sign_up, "field 'signUp'", Button.class);
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    viewBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // num_lay has no field; tapping it makes BindPhoneB reopen the keyboard for the input.
    view = Utils.findRequiredView(source, R.id.num_lay, "method 'onClick'");
    viewNumLay = view;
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

    target.toPhone = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;
    target.num4 = null;
    target.input = null;
    target.countDown = null;
    target.signUp = null;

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
