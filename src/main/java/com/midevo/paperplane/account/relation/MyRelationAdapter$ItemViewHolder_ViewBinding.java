/*
 * Fills a list row holder's avatar, follow button, name and count fields by looking up each id in
 * the row view, and nulls them again in unbind. ButterKnife.bind in the holder's constructor
 * reaches this class.
 */
package com.midevo.paperplane.account.relation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyRelationAdapter$ItemViewHolder_ViewBinding<T extends MyRelationAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  public MyRelationAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the given
    // type, so a layout mismatch shows up as soon as the holder is built.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.followAction = Utils.findRequiredViewAsType(source, R.id.follow_action, "field 'followAction'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.virusCount = Utils.findRequiredViewAsType(source, R.id.virus_count, "field 'virusCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.followAction = null;
    target.userName = null;
    target.virusCount = null;

    this.target = null;
  }
}
