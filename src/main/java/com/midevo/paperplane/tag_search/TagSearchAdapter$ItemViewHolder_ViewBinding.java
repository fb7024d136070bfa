package com.midevo.paperplane.tag_search;

import android.support.annotation.an;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

/**
 * Binds the tag text view of an item row. unbind nulls it and throws if the bindings are already
 * cleared.
 */
public class TagSearchAdapter$ItemViewHolder_ViewBinding<T extends TagSearchAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @an
  public TagSearchAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tag = Utils.b(source, R.id.tag, "field 'tag'", TextView.class);
  }

  @Override
  @i
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tag = null;

    this.target = null;
  }
}
