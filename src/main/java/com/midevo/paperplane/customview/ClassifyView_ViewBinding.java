/*
 * Binds the RecyclerView with id list into the target's list field when constructed, and clears
 * that field on unbind.
 */
package com.midevo.paperplane.customview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

/**
 * Fills the category list of ClassifyView.
 */
public class ClassifyView_ViewBinding<T extends ClassifyView> implements Unbinder {
  protected T target;

  public ClassifyView_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once: it nulls target, so a second call throws instead of touching a view that
    // was released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;

    this.target = null;
  }
}
