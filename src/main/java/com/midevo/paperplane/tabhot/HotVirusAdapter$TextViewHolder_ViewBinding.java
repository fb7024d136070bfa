/*
 * ButterKnife binding for HotVirusAdapter's text row: five required views are looked up by id,
 * type-checked and stored in the holder's fields, and unbind sets them back to null. A layout
 * lacking one of these ids fails when the row is created. The holder's own constructor adds the
 * avatar click, not this class.
 */
package com.midevo.paperplane.tabhot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class HotVirusAdapter$TextViewHolder_ViewBinding<T extends HotVirusAdapter.TextViewHolder> implements Unbinder {
  protected T target;

  public HotVirusAdapter$TextViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userAvatarImageView = Utils.findRequiredViewAsType(source, R.id.userAvatarImageView, "field 'userAvatarImageView'", ImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.usernameTextView, "field 'usernameTextView'", TextView.class);
    // textView receives the post's text content on bind.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.viewTextView = Utils.findRequiredViewAsType(source, R.id.viewTextView, "field 'viewTextView'", TextView.class);
    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.speedTextView, "field 'speedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatarImageView = null;
    target.usernameTextView = null;
    target.textView = null;
    target.viewTextView = null;
    target.speedTextView = null;

    this.target = null;
  }
}
