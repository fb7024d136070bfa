/*
 * Binds the five views of a text-card row into a TextViewHolder: the constructor fills the holder
 * fields by id lookup, and unbind nulls them and the target.
 */
package com.midevo.paperplane.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MySpeedAdapter$TextViewHolder_ViewBinding<T extends MySpeedAdapter.TextViewHolder>
  implements Unbinder
{
  /**
   * Cleared by unbind; a null target makes a repeated unbind throw IllegalStateException.
   */
  protected T target;

  public MySpeedAdapter$TextViewHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // Unlike the image row, this row binds textView and has no cover, video or title views; any
    // missing id makes construction fail.
    target.userAvatarImageView = Utils.findRequiredViewAsType(view, R.id.userAvatarImageView, "field 'userAvatarImageView'", ImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(view, R.id.usernameTextView, "field 'usernameTextView'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'textView'", TextView.class);
    target.viewTextView = Utils.findRequiredViewAsType(view, R.id.viewTextView, "field 'viewTextView'", TextView.class);
    target.speedTextView = Utils.findRequiredViewAsType(view, R.id.speedTextView, "field 'speedTextView'", TextView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.userAvatarImageView = null;
    target.usernameTextView = null;
    target.textView = null;
    target.viewTextView = null;
    target.speedTextView = null;
    this.target = null;
  }
}
