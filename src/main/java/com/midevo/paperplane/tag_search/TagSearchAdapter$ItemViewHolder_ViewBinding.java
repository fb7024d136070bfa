/*
 * Binds a TagSearchAdapter item holder's tag text view from its row view; unbind nulls it and
 * throws IllegalStateException if it is called again.
 */
package com.midevo.paperplane.tag_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class TagSearchAdapter$ItemViewHolder_ViewBinding<T extends TagSearchAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TagSearchAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tag = null;

    this.target = null;
  }
}
