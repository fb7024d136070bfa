/*
 * Binds SignUpC's views and clicks in ButterKnife's binding form. The constructor finds each
 * required view in the inflated layout, casts it to its field's type and stores it in the target's
 * package-private fields. Five views get debounced click listeners: the avatar area calls the
 * no-argument onClick, and the other four pass the clicked view to onClick(View). unbind clears
 * the fields and listeners and may run only once.
 */
package com.midevo.paperplane.login_singup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SignUpC_ViewBinding<T extends SignUpC> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View viewAddAvatar;

  private View viewMale;

  private View viewFemale;

  private View viewSignUp;

  private View viewBackImageView;

  public SignUpC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent from the layout, naming the field in the
    // message, so a missing view fails at bind time rather than on first use.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.add_avatar, "field 'addAvatar' and method 'onClick'");
    target.addAvatar = Utils.castView(view, R.id.add_avatar, "field 'addAvatar'", RelativeLayout.class);
    viewAddAvatar = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The avatar area uses the overload without a view argument, which opens the photo source
        // pop-up.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.male, "field 'male' and method 'onClick'");
    target.male = Utils.castView(view, R.id.male, "field 'male'", ImageView.class);
    viewMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The male, female, sign-up and back views all share onClick(View), which switches on the
        // view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "field 'female' and method 'onClick'");
    target.female = Utils.castView(view, R.id.female, "field 'female'", ImageView.class);
    viewFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.inviteHint = Utils.findRequiredViewAsType(source, R.id.invite_hint, "field 'inviteHint'", TextView.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'onClick'");
    target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
    viewBackImageView = view;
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
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.addAvatar = null;
    target.male = null;
    target.female = null;
    target.signUp = null;
    target.userName = null;
    target.inviteHint = null;
    target.inviteCode = null;
    target.backImageView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    viewAddAvatar.setOnClickListener(null);
    viewAddAvatar = null;
    viewMale.setOnClickListener(null);
    viewMale = null;
    viewFemale.setOnClickListener(null);
    viewFemale = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;

    this.target = null;
  }
}
