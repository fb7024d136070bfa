/*
 * Binds a spread-path cell holder to its six views by id: the two connector lines, the avatar
 * ring, the avatar, the name and the marker image. Each lookup throws if the item layout lacks the
 * id. unbind nulls those fields and then the target, so a repeated unbind throws.
 */
package com.midevo.paperplane.virus_detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VirusDetailAdapter$VirusDetailPathAdapter$PathHolderItem_ViewBinding<T extends VirusDetailAdapter.VirusDetailPathAdapter.PathHolderItem> implements Unbinder {
  protected T target;

  @UiThread
  public VirusDetailAdapter$VirusDetailPathAdapter$PathHolderItem_ViewBinding(T target, View source) {
    this.target = target;

    // leftLine and rightLine are plain Views, so they are looked up without a type cast.
    target.leftLine = Utils.findRequiredView(source, R.id.left_line, "field 'leftLine'");
    target.rightLine = Utils.findRequiredView(source, R.id.right_line, "field 'rightLine'");
    // avatarWarp is the ring behind the avatar; the path adapter switches its background between
    // grey and blue.
    target.avatarWarp = Utils.findRequiredViewAsType(source, R.id.avatar_warp, "field 'avatarWarp'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftLine = null;
    target.rightLine = null;
    target.avatarWarp = null;
    target.avatar = null;
    target.userName = null;
    target.mark = null;

    this.target = null;
  }
}
