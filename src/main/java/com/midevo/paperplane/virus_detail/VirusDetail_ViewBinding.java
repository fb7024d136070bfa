/*
 * Butterknife binding for VirusDetail. The constructor resolves each required view from source
 * into the target's fields, including the link and media wrappers, and installs debounced click
 * listeners that forward to the target's handlers. References to the four clickable views stay
 * here for unbind. unbind nulls every field it filled, detaches those listeners and clears target,
 * after which a second call throws IllegalStateException.
 */
package com.midevo.paperplane.virus_detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.midevo.paperplane.R;

public class VirusDetail_ViewBinding<T extends VirusDetail> implements Unbinder {
  /**
   * Cleared by unbind, whose null check relies on it.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the send listener.
   */
  private View viewSend;

  private View viewShare;

  private View viewBack;

  public VirusDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view's class does not match,
    // naming the field in the message.
    target.detailList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'detailList'", RecyclerView.class);
    target.pic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.desc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.percent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", TextView.class);
    target.qrcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    // shareImage is stored as a plain View, so no type check applies.
    target.shareImage = butterknife.internal.Utils.findRequiredView(source, R.id.share_image, "field 'shareImage'");
    // One lookup feeds both the send field and its click handler, and castView then checks that it
    // is a TextView.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onPostSend'");
    target.send = butterknife.internal.Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
    // Debouncing drops rapid repeated clicks before they reach onPostSend.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostSend();
      }
    });
    target.postText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.post_text, "field 'postText'", EditText.class);
    target.root = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.titleLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    // Unlike VirusDetailAct's binding, this one also binds these six views and omits avatar and
    // userName.
    target.playWrap = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.play_wrap, "field 'playWrap'", LinearLayout.class);
    target.picWrap = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pic_wrap, "field 'picWrap'", RelativeLayout.class);
    target.linkTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    target.linkDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_desc, "field 'linkDesc'", TextView.class);
    target.linkWrap = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_wrap, "field 'linkWrap'", LinearLayout.class);
    target.user = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    // Share, back and action are bound for clicks only and have no target field.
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
    // viewAction is declared after unbind, yet it is set here like the others.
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailList = null;
    target.pic = null;
    target.desc = null;
    target.percent = null;
    target.qrcode = null;
    target.shareImage = null;
    target.send = null;
    target.postText = null;
    target.root = null;
    target.titleLayout = null;
    target.playWrap = null;
    target.picWrap = null;
    target.linkTitle = null;
    target.linkDesc = null;
    target.linkWrap = null;
    target.user = null;

    // Each listener is removed before its reference is dropped, because otherwise the views would
    // keep the target reachable through the listeners.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAction.setOnClickListener(null);
    viewAction = null;

    // Clearing target last means any later unbind call throws.
    this.target = null;
  }

/**
 * Stores the action view so unbind can detach its listener.
 */
private View viewAction;
}
