/*
 * Binds a comment row holder to its avatar, sender label and content text views by id, and clears
 * those three fields again on unbind. The target is nulled last, so a second unbind throws.
 */
package com.midevo.paperplane.virus_detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VirusDetailAdapter$ViewHolderItem_ViewBinding<T extends VirusDetailAdapter.ViewHolderItem> implements Unbinder {
  protected T target;

  @UiThread
  public VirusDetailAdapter$ViewHolderItem_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the comment row layout lacks the id.
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.headImageView, "field 'headImageView'", RoundedImageView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImageView = null;
    target.user = null;
    target.content = null;

    this.target = null;
  }
}
