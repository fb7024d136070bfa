/*
 * ButterKnife binding for HotVirusAdapter's link row: six required child views are found by id and
 * cast to their field types, then stored in the holder, and unbind clears them. A missing id or a
 * mismatched view class throws while the row is being created. Listeners are not set here; the
 * avatar click comes from the holder's constructor.
 */
package com.midevo.paperplane.tabhot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class HotVirusAdapter$LinkViewHolder_ViewBinding<T extends HotVirusAdapter.LinkViewHolder> implements Unbinder {
  protected T target;

  public HotVirusAdapter$LinkViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userAvatarImageView = Utils.findRequiredViewAsType(source, R.id.userAvatarImageView, "field 'userAvatarImageView'", ImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.usernameTextView, "field 'usernameTextView'", TextView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.viewTextView = Utils.findRequiredViewAsType(source, R.id.viewTextView, "field 'viewTextView'", TextView.class);
    // title is the link row's extra field; onBindViewHolder fills it with the link topic and sets
    // its colours.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.speedTextView, "field 'speedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on repeat use, since target is nulled once the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatarImageView = null;
    target.usernameTextView = null;
    target.coverImageView = null;
    target.viewTextView = null;
    target.title = null;
    target.speedTextView = null;

    this.target = null;
  }
}
