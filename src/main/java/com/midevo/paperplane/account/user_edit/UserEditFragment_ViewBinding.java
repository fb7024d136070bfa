/*
 * Binds the profile-edit fragment's views. The constructor looks up each layout id in the source
 * view and stores typed references in the fragment's fields. It also routes clicks on eight views
 * to the fragment's single onClick, which dispatches on the view id. The clickable views are kept
 * here so unbind can detach their listeners. The constructor must run before the fragment touches
 * its bound fields, and unbind may run only once; a second call throws.
 */
package com.midevo.paperplane.account.user_edit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The target is held until unbind clears it; a null target marks the binding as already released.
 */
public class UserEditFragment_ViewBinding<T extends UserEditFragment> implements Unbinder {
  protected T target;

  /**
   * Each view* field keeps a clicked view only so unbind can remove its listener; four of them
   * (back, add avatar, name wrap, logout) have no matching fragment field.
   */
  private View viewUserAvatar;

  private View viewChangePasswordd;

  private View viewBindPhone;

  private View viewBindWechat;

  private View viewBackImageView;

  private View viewAddAvatar;

  private View viewNameWrap;

  private View viewLogout;

  public UserEditFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout change that drops one of these ids fails here rather than later with a null.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.changePasswordLine = Utils.findRequiredView(source, R.id.change_password_line, "field 'changePasswordLine'");
    target.phoneBindStatus = Utils.findRequiredViewAsType(source, R.id.phone_bind_status, "field 'phoneBindStatus'", TextView.class);
    target.phoneWechatStatus = Utils.findRequiredViewAsType(source, R.id.phone_wechat_status, "field 'phoneWechatStatus'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // The avatar, change-password, phone and WeChat rows are both stored in a fragment field and
    // wired for clicks, so the looked-up view is cast first and then given a listener.
    view = Utils.findRequiredView(source, R.id.userAvatar, "field 'userAvatarImage' and method 'onClick'");
    target.userAvatarImage = Utils.castView(view, R.id.userAvatar, "field 'userAvatarImage'", RoundedImageView.class);
    viewUserAvatar = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_passwordd, "field 'changePasswordd' and method 'onClick'");
    target.changePasswordd = Utils.castView(view, R.id.change_passwordd, "field 'changePasswordd'", RelativeLayout.class);
    viewChangePasswordd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone, "field 'bindPhone' and method 'onClick'");
    target.bindPhone = Utils.castView(view, R.id.bind_phone, "field 'bindPhone'", RelativeLayout.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_wechat, "field 'bindWechat' and method 'onClick'");
    target.bindWechat = Utils.castView(view, R.id.bind_wechat, "field 'bindWechat'", RelativeLayout.class);
    viewBindWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views only need click handling, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    viewBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_avatar, "method 'onClick'");
    viewAddAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_wrap, "method 'onClick'");
    viewNameWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then detaches each stored listener so the old views
   * no longer hold listeners that reference the fragment.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userName = null;
    target.changePasswordLine = null;
    target.phoneBindStatus = null;
    target.phoneWechatStatus = null;
    target.version = null;
    target.userAvatarImage = null;
    target.changePasswordd = null;
    target.bindPhone = null;
    target.bindWechat = null;

    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;
    viewChangePasswordd.setOnClickListener(null);
    viewChangePasswordd = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewBindWechat.setOnClickListener(null);
    viewBindWechat = null;
    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;
    viewAddAvatar.setOnClickListener(null);
    viewAddAvatar = null;
    viewNameWrap.setOnClickListener(null);
    viewNameWrap = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    this.target = null;
  }
}
