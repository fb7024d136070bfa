/*
 * Connects TagSearchFragment's annotated fields to the views of its inflated layout. The
 * constructor looks up each required id in source, casts it and stores it on the target, and it
 * routes clicks on cancel and clear to the fragment's onClick through a debouncing listener.
 * unbind reverses all of this: it nulls the fields, removes both click listeners and drops the
 * target, so calling it a second time throws.
 */
package com.midevo.paperplane.tag_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class TagSearchFragment_ViewBinding<T extends TagSearchFragment> implements Unbinder {
  protected T target;

  /**
   * The cancel and clear views are kept so that unbind can remove their click listeners after the
   * target's fields are nulled.
   */
  private View cancelView;
  private View clearView;

  @UiThread
  public TagSearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with a message that names the field and method.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onClick'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.search = null;
    target.clear = null;
    target.recyclerView = null;
    target.empty = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
