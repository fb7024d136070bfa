package com.midevo.paperplane.tag_search;

import android.support.annotation.an;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

/**
 * Binds the header text view. unbind nulls it and throws if the bindings are already cleared.
 */
public class TagSearchAdapter$ViewHolderHeader_ViewBinding<T extends TagSearchAdapter.ViewHolderHeader> implements Unbinder {
  protected T target;

  @an
  public TagSearchAdapter$ViewHolderHeader_ViewBinding(T target, View source) {
    this.target = target;

    target.header = Utils.b(source, R.id.header, "field 'header'", TextView.class);
  }

  @Override
  @i
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;

    this.target = null;
  }
}
