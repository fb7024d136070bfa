/*
 * ButterKnife binding for HotVirusAdapter's image row: the constructor looks up six child views of
 * the row by id and stores each, typed, in the holder's fields, and unbind nulls them again. Each
 * lookup is required, so a missing id or a view of a different class throws at construction. No
 * click listeners are set here; the holder's own constructor attaches the avatar click.
 */
package com.midevo.paperplane.tabhot;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class HotVirusAdapter$ImgViewHolder_ViewBinding<T extends HotVirusAdapter.ImgViewHolder> implements Unbinder {
  protected T target;

  public HotVirusAdapter$ImgViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userAvatarImageView = Utils.findRequiredViewAsType(source, R.id.userAvatarImageView, "field 'userAvatarImageView'", ImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.usernameTextView, "field 'usernameTextView'", TextView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.viewTextView = Utils.findRequiredViewAsType(source, R.id.viewTextView, "field 'viewTextView'", TextView.class);
    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.speedTextView, "field 'speedTextView'", TextView.class);
    // The video overlay is a RelativeLayout; onBindViewHolder shows it only for video posts.
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatarImageView = null;
    target.usernameTextView = null;
    target.coverImageView = null;
    target.viewTextView = null;
    target.speedTextView = null;
    target.videoCover = null;

    this.target = null;
  }
}
