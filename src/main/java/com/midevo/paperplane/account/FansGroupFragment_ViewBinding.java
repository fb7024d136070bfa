package com.midevo.paperplane.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class FansGroupFragment_ViewBinding<T extends FansGroupFragment> implements Unbinder {
  protected T target;

  private View viewSave;

  private View viewSend;

  private View viewBack;

  public FansGroupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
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
