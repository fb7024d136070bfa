/*
 * Looks up the five views of one comment row by id and stores them in a
 * CommentAdapter.ViewHolderItem. Each lookup fails with the quoted field description if the layout
 * lacks that id. Only fields are bound here; the holder's own constructor sets up the click
 * handlers. unbind clears the fields and then the target, so calling it twice throws.
 */
package com.midevo.paperplane.cardvirus.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommentAdapter$ViewHolderItem_ViewBinding<T extends CommentAdapter.ViewHolderItem>
  implements Unbinder {
  protected T target;

  @UiThread
  public CommentAdapter$ViewHolderItem_ViewBinding(final T target, View source) {
    this.target = target;

    target.headImageView = Utils.findRequiredViewAsType(source, R.id.headImageView, "field 'headImageView'", RoundedImageView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.speedLaebel = Utils.findRequiredViewAsType(source, R.id.speed_label, "field 'speedLaebel'", TextView.class);
    target.speedWrap = Utils.findRequiredViewAsType(source, R.id.speed_wrap, "field 'speedWrap'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImageView = null;
    target.user = null;
    target.content = null;
    target.speedLaebel = null;
    target.speedWrap = null;

    this.target = null;
  }
}
