/*
 * Butterknife binding for VirusDetailAct. The constructor looks up each required view in source,
 * stores it in the activity's fields and installs debounced click listeners that call the
 * activity's handlers. The four clickable views are kept here so unbind can detach their
 * listeners. unbind clears every field it set, drops the listeners and forgets the target, so
 * calling it twice throws.
 */
package com.midevo.paperplane.virus_detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VirusDetailAct_ViewBinding<T extends VirusDetailAct> implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a repeated unbind is detected.
   */
  protected T target;

  private View viewSend;

  private View viewShare;

  private View viewBack;

  public VirusDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the stated
    // type, so the layout and the fields must match.
    target.detailList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'detailList'", RecyclerView.class);
    target.avatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.userName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.desc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.percent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", TextView.class);
    target.qrcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    target.shareImage = butterknife.internal.Utils.findRequiredView(source, R.id.share_image, "field 'shareImage'");
    // The send view serves both as a field and as a click source, so it is looked up once and cast
    // afterwards.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onPostSend'");
    target.send = butterknife.internal.Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
    // The debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostSend();
      }
    });
    target.postText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.post_text, "field 'postText'", EditText.class);
    target.root = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.titleLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    // Share, back and action have no field on the target and are bound only for their click
    // handlers.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.backImageView, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
    	  target.back();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.action, "method 'onActionClick'");
    // viewAction is declared at the end of the class but is used like the other stored views.
    viewAction = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailList = null;
    target.avatar = null;
    target.userName = null;
    target.pic = null;
    target.desc = null;
    target.percent = null;
    target.qrcode = null;
    target.shareImage = null;
    target.send = null;
    target.postText = null;
    target.root = null;
    target.titleLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, and through
    // them the target, after unbinding.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAction.setOnClickListener(null);
    viewAction = null;

    this.target = null;
  }

/**
 * Holds the action view so unbind can remove its listener.
 */
private View viewAction;
}
