/*
 * Binds the delete image of a MultiPicAdapter footer holder and nulls it on unbind. The
 * constructor runs first, and a second unbind throws because target is already null.
 */
package com.midevo.paperplane.card_create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MultiPicAdapter$FooterHolder_ViewBinding<T extends MultiPicAdapter.FooterHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MultiPicAdapter$FooterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the inflated tile has no ImageView with id delete.
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.delete = null;

    this.target = null;
  }
}
