package com.midevo.paperplane.account;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MessageHolderFragment_ViewBinding<T extends MessageHolderFragment> implements Unbinder {
  protected T target;

  private View viewMessageLabel;

  private View viewChatLabel;

  private View viewBack;

  public MessageHolderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.message_label, "field 'messageLabel' and method 'onClick'");
    target.messageLabel = Utils.castView(view, R.id.message_label, "field 'messageLabel'", TextView.class);
    viewMessageLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_label, "field 'chatLabel' and method 'onClick'");
    target.chatLabel = Utils.castView(view, R.id.chat_label, "field 'chatLabel'", TextView.class);
    viewChatLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'messageCount'", TextView.class);
    target.chatCount = Utils.findRequiredViewAsType(source, R.id.chat_count, "field 'chatCount'", TextView.class);
    target.navView = Utils.findRequiredView(source, R.id.navView, "field 'navView'");
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.viewPager = null;
    target.messageLabel = null;
    target.chatLabel = null;
    target.messageCount = null;
    target.chatCount = null;
    target.navView = null;

    viewMessageLabel.setOnClickListener(null);
    viewMessageLabel = null;
    viewChatLabel.setOnClickListener(null);
    viewChatLabel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
