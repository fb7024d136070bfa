/*
 * Connects MySpeedFragment's three bound views and its back button to the fragment's layout, and
 * undoes this in unbind.
 */
package com.midevo.paperplane.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MySpeedFragment_ViewBinding<T extends MySpeedFragment>
  implements Unbinder
{
  /**
   * Kept so that unbind can remove the click listener it was given.
   */
  private View backView;
  protected T target;

  public MySpeedFragment_ViewBinding(final T target, View view)
  {
    this.target = target;
    target.empty = Utils.findRequiredViewAsType(view, R.id.empty, "field 'empty'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(view, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    // The back button is looked up only to attach a click handler; it is not stored on the
    // fragment.
    view = Utils.findRequiredView(view, R.id.backImageView, "method 'back'");
    this.backView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable has run, so a fast double tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.back();
      }
    });
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.empty = null;
    target.recyclerView = null;
    target.ptrFrame = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.target = null;
  }
}
