/*
 * Connects DanMaKuItem's text and avatar fields to views inside source by resource id, and clears
 * them on unbind. The constructor must run on the UI thread before the fields are used. A second
 * unbind throws IllegalStateException because target is already null.
 */
package com.midevo.paperplane.customview.danmaku;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DanMaKuItem_ViewBinding<T extends DanMaKuItem> implements Unbinder {
  protected T target;

  @UiThread
  public DanMaKuItem_ViewBinding(T target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // Fails at bind time if avatar is missing or is not a RoundedImageView.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;
    target.avatar = null;

    this.target = null;
  }
}
