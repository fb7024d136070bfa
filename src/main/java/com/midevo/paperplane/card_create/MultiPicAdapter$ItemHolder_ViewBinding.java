/*
 * Binds the pic and delete images of a MultiPicAdapter item holder under source and nulls both on
 * unbind, which throws if called a second time.
 */
package com.midevo.paperplane.card_create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MultiPicAdapter$ItemHolder_ViewBinding<T extends MultiPicAdapter.ItemHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MultiPicAdapter$ItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Item and footer tiles are inflated from the same layout, so both ids must exist in it or
    // binding throws.
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pic = null;
    target.delete = null;

    this.target = null;
  }
}
