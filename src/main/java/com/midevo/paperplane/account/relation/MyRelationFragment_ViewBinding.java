/*
 * Binds the fragment's empty-hint text, list, root layout and pull-to-refresh frame from its
 * inflated layout, and clears them on unbind. The fragment's ButterKnife.bind call in onCreateView
 * runs this constructor before setupViews reads these fields.
 */
package com.midevo.paperplane.account.relation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyRelationFragment_ViewBinding<T extends MyRelationFragment> implements Unbinder {
  protected T target;

  public MyRelationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rootLay = Utils.findRequiredViewAsType(source, R.id.root_lay, "field 'rootLay'", RelativeLayout.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind may run only once; a repeat call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.empty = null;
    target.recyclerView = null;
    target.rootLay = null;
    target.ptrFrame = null;

    this.target = null;
  }
}
