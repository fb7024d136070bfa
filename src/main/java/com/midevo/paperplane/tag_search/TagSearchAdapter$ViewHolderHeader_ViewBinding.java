/*
 * Binds a TagSearchAdapter header holder's header text view from its row view; unbind nulls it and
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

public class TagSearchAdapter$ViewHolderHeader_ViewBinding<T extends TagSearchAdapter.ViewHolderHeader> implements Unbinder {
  protected T target;

  @UiThread
  public TagSearchAdapter$ViewHolderHeader_ViewBinding(T target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;

    this.target = null;
  }
}
