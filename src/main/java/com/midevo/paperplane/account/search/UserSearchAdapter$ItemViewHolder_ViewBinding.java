/*
 * Fills the search item holder's avatar, follow button, name, card count and sex icon from its
 * item view. unbind sets all five to null and clears target, so a second unbind throws. The
 * lookups run in the holder's constructor, before any of its click listeners are set on those
 * views.
 */
package com.midevo.paperplane.account.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class UserSearchAdapter$ItemViewHolder_ViewBinding<T extends UserSearchAdapter.ItemViewHolder>
    implements Unbinder
{

  @UiThread
  public UserSearchAdapter$ItemViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    // Each lookup is required, so a missing or mistyped id in item_follow makes the constructor
    // throw before the holder is used.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.followAction = Utils.findRequiredViewAsType(source, R.id.follow_action, "field 'followAction'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.virusCount = Utils.findRequiredViewAsType(source, R.id.virus_count, "field 'virusCount'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // target being null shows that unbind already ran.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    } else
    {
      target.avatar = null;
      target.followAction = null;
      target.userName = null;
      target.virusCount = null;
      target.sex = null;
      this.target = null;
      return;
    }
  }

  protected T target;
}
