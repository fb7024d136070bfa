/*
 * ButterKnife binding for FooterHolder: the constructor looks up the three views by id and assigns
 * them to the holder's fields, and unbind sets them back to null.
 */
package com.midevo.paperplane.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class FooterHolder_ViewBinding<T extends FooterHolder> implements Unbinder {
  protected T target;

  public FooterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from source or the
    // view has another type.
    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.hotEnd = Utils.findRequiredViewAsType(source, R.id.hot_end, "field 'hotEnd'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.end = null;
    target.loading = null;
    target.hotEnd = null;

    this.target = null;
  }
}
