/*
 * Connects the footer row's end marker and loading container to the holder's fields, and sets them
 * back to null on unbind.
 */
package com.midevo.paperplane.account.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MyMessageAdapter$FooterHolder_ViewBinding<T extends MyMessageAdapter.FooterHolder> implements Unbinder {
  protected T target;

  public MyMessageAdapter$FooterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so the holder
    // never holds a missing view.
    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.end = null;
    target.loading = null;

    this.target = null;
  }
}
