package com.midevo.paperplane.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.midevo.paperplane.R;

public class FansGroupFragment_ViewBinding<T extends FansGroupFragment> implements Unbinder {
  protected T target;

  private View viewSave;

  private View viewSend;

  private View viewBack;

  public FansGroupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.qrcode = b_2.a(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    view = b_2.a(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = b_2.b(view, R.id.save, "field 'save'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = b_2.a(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = b_2.b(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = b_2.a(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new a_2() {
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
    target.qrcode = null;
    target.save = null;
    target.send = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
