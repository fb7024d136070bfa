/*
 * Connects a footer holder to its row views: the constructor looks up the end image and loading
 * layout by id and stores them on the holder, and unbind drops those references once.
 */
package com.midevo.paperplane.account.relation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MyRelationAdapter$FooterHolder_ViewBinding<T extends MyRelationAdapter.FooterHolder> implements Unbinder {
  protected T target;

  public MyRelationAdapter$FooterHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.end = null;
    target.loading = null;

    this.target = null;
  }
}
