/*
 * Binds a speed grid cell holder to its avatar and to the wrap image, which the adapter shows only
 * on the signed-in user's own cell. unbind clears both fields and the target, so calling it twice
 * throws.
 */
package com.midevo.paperplane.virus_detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VirusDetailAdapter$VirusDetailSpeedAdapter$PathHolderItem_ViewBinding<T extends VirusDetailAdapter.VirusDetailSpeedAdapter.PathHolderItem> implements Unbinder {
  protected T target;

  @UiThread
  public VirusDetailAdapter$VirusDetailSpeedAdapter$PathHolderItem_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    // The lookup throws if the avatar cell layout lacks the wrap id.
    target.wrap = Utils.findRequiredViewAsType(source, R.id.wrap, "field 'wrap'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.wrap = null;

    this.target = null;
  }
}
