/*
 * Connects a VideoVirusCreate to its layout through ButterKnife. The constructor resolves each
 * required id under source into the target's fields and attaches debounced click listeners.
 * cancel, save, pic and deletePic forward to the target's onClick, while sina, circle and wechat
 * forward to onSyncClick, each passing the clicked view. The seven clickable views are kept
 * privately so unbind can detach their listeners. unbind then nulls every bound field and may run
 * only once.
 */
package com.midevo.paperplane.card_create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class VideoVirusCreate_ViewBinding<T extends VideoVirusCreate> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the target's own fields are nulled separately.
   */
  private View viewCancel;

  private View viewSave;

  private View viewPic;

  private View viewDeletePic;

  private View viewSina;

  private View viewWechat;

  private View viewCircle;

  @UiThread
  public VideoVirusCreate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is fetched once, stored in the field after a checked cast, and reused both for the
    // listener and for later unbinding.
    view = Utils.findRequiredView(source, R.id.cancelTextView, "field 'cancelTextView' and method 'onClick'");
    target.cancelTextView = Utils.castView(view, R.id.cancelTextView, "field 'cancelTextView'", TextView.class);
    viewCancel = view;
    // Debounced listeners share one enabled flag, so a second tap on any of them before the main
    // thread's next pass is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveTextView, "field 'saveTextView' and method 'onClick'");
    target.saveTextView = Utils.castView(view, R.id.saveTextView, "field 'saveTextView'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // desc has no click handler, so it is fetched and cast in one call.
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pic, "field 'pic' and method 'onClick'");
    target.pic = Utils.castView(view, R.id.pic, "field 'pic'", ImageView.class);
    viewPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deletePic, "field 'deletePic' and method 'onClick'");
    target.deletePic = Utils.castView(view, R.id.deletePic, "field 'deletePic'", ImageView.class);
    viewDeletePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sina, circle and wechat share onSyncClick, which receives the tapped view as the only way to
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.sina, "field 'sina' and method 'onSyncClick'");
    target.sina = Utils.castView(view, R.id.sina, "field 'sina'", ImageView.class);
    viewSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle, "field 'circle' and method 'onSyncClick'");
    target.circle = Utils.castView(view, R.id.circle, "field 'circle'", ImageView.class);
    viewCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "field 'wechat' and method 'onSyncClick'");
    target.wechat = Utils.castView(view, R.id.wechat, "field 'wechat'", ImageView.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncClick(p0);
      }
    });
    // The remaining views are bound without listeners; the layout must use the named classes, such
    // as RecyclerView for multi_list and ScrollView for multi, or subclasses of them.
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.cardWrap = Utils.findRequiredViewAsType(source, R.id.card_wrap, "field 'cardWrap'", RelativeLayout.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.multiText = Utils.findRequiredViewAsType(source, R.id.multi_text, "field 'multiText'", EditText.class);
    target.multiList = Utils.findRequiredViewAsType(source, R.id.multi_list, "field 'multiList'", RecyclerView.class);
    target.multi = Utils.findRequiredViewAsType(source, R.id.multi, "field 'multi'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here because the first one cleared target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the target's references to the views; any code in the target
    // that touches them afterwards sees null.
    target.cancelTextView = null;
    target.saveTextView = null;
    target.desc = null;
    target.pic = null;
    target.deletePic = null;
    target.sina = null;
    target.circle = null;
    target.wechat = null;
    target.play = null;
    target.cardWrap = null;
    target.card = null;
    target.scrollView = null;
    target.root = null;
    target.multiText = null;
    target.multiList = null;
    target.multi = null;

    // Each listener is removed before its view is dropped, so a late click can no longer call into
    // the target.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewPic.setOnClickListener(null);
    viewPic = null;
    viewDeletePic.setOnClickListener(null);
    viewDeletePic = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
    viewCircle.setOnClickListener(null);
    viewCircle = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;

    // Clearing target last marks the binding as used for the check at the top.
    this.target = null;
  }
}
