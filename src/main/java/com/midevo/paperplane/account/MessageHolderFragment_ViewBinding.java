package com.midevo.paperplane.account;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.midevo.paperplane.R;

public class MessageHolderFragment_ViewBinding<T extends MessageHolderFragment> implements Unbinder {
  protected T target;

  private View viewMessageLabel;

  private View viewChatLabel;

  private View viewBack;

  public MessageHolderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = b_2.a(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = b_2.a(source, R.id.message_label, "field 'messageLabel' and method 'onClick'");
    target.messageLabel = b_2.b(view, R.id.message_label, "field 'messageLabel'", TextView.class);
    viewMessageLabel = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = b_2.a(source, R.id.chat_label, "field 'chatLabel' and method 'onClick'");
    target.chatLabel = b_2.b(view, R.id.chat_label, "field 'chatLabel'", TextView.class);
    viewChatLabel = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.messageCount = b_2.a(source, R.id.message_count, "field 'messageCount'", TextView.class);
    target.chatCount = b_2.a(source, R.id.chat_count, "field 'chatCount'", TextView.class);
    target.navView = b_2.a(source, R.id.navView, "field 'navView'");
    view = b_2.a(source, R.id.backImageView, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new a_2() {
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
