/*
 * Fills the footer holder's end image and loading row from its item view, and sets both to null on
 * unbind. target is also the cleared flag: unbind sets it to null, so a second call throws
 * IllegalStateException.
 */
package com.midevo.paperplane.account.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class UserSearchAdapter$FooterHolder_ViewBinding<T extends UserSearchAdapter.FooterHolder>
    implements Unbinder
{

  @UiThread
  public UserSearchAdapter$FooterHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    // Both lookups throw at holder construction if item_footer lacks the id or the view has
    // another type.
    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    } else
    {
      target.end = null;
      target.loading = null;
      this.target = null;
      return;
    }
  }

  protected T target;
}
