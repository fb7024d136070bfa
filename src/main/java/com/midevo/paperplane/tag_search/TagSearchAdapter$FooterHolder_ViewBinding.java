/*
 * Binds a TagSearchAdapter footer holder's end image and loading layout from its item view;
 * onBindViewHolder toggles between those two.
 */
package com.midevo.paperplane.tag_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class TagSearchAdapter$FooterHolder_ViewBinding<T extends TagSearchAdapter.FooterHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TagSearchAdapter$FooterHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing is one-shot: target is nulled at the end, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.end = null;
    target.loading = null;

    this.target = null;
  }
}
