package com.midevo.paperplane.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {
  protected T target;

  private View viewRecharge;

  private View viewFollowCount;

  private View viewFansCount;

  private View viewMyCreate;

  private View viewMySpeed;

  private View viewMessage;

  private View viewSetup;

  private View viewRule;

  private View viewInvite;

  private View viewFans;

  public AccountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userAvatarImageView = Utils.findRequiredViewAsType(source, R.id.userAvatarImageView, "field 'userAvatarImageView'", ImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.usernameTextView, "field 'usernameTextView'", TextView.class);
    target.myCoin = Utils.findRequiredViewAsType(source, R.id.my_coin, "field 'myCoin'", TextView.class);
    target.createCount = Utils.findRequiredViewAsType(source, R.id.create_count, "field 'createCount'", TextView.class);
    target.speedCount = Utils.findRequiredViewAsType(source, R.id.speed_count, "field 'speedCount'", TextView.class);
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'messageCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'recharge'");
    target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", RelativeLayout.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_count, "field 'followCount' and method 'onClick'");
    target.followCount = Utils.castView(view, R.id.follow_count, "field 'followCount'", TextView.class);
    viewFollowCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_count, "field 'fansCount' and method 'onClick'");
    target.fansCount = Utils.castView(view, R.id.fans_count, "field 'fansCount'", TextView.class);
    viewFansCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_create, "method 'myVirus'");
    viewMyCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myVirus();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_speed, "method 'mySpeed'");
    viewMySpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mySpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "method 'myMessage'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.setup, "method 'settings'");
    viewSetup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settings();
      }
    });
    view = Utils.findRequiredView(source, R.id.rule, "method 'rule'");
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rule();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite, "method 'invite'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invite();
      }
    });
    view = Utils.findRequiredView(source, R.id.fans, "method 'fans'");
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fans();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.userAvatarImageView = null;
    target.usernameTextView = null;
    target.myCoin = null;
    target.createCount = null;
    target.speedCount = null;
    target.messageCount = null;
    target.recharge = null;
    target.followCount = null;
    target.fansCount = null;

    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewFollowCount.setOnClickListener(null);
    viewFollowCount = null;
    viewFansCount.setOnClickListener(null);
    viewFansCount = null;
    viewMyCreate.setOnClickListener(null);
    viewMyCreate = null;
    viewMySpeed.setOnClickListener(null);
    viewMySpeed = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewSetup.setOnClickListener(null);
    viewSetup = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewFans.setOnClickListener(null);
    viewFans = null;

    this.target = null;
  }
}
