/*
 * Binds the seven views of an image-card row into an ImgViewHolder and releases them again. The
 * constructor finds each view by id in the row and stores it in the matching holder field. unbind
 * sets those fields and the stored target back to null, so it can run only once.
 */
package com.midevo.paperplane.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class MySpeedAdapter$ImgViewHolder_ViewBinding<T extends MySpeedAdapter.ImgViewHolder>
  implements Unbinder
{
  /**
   * Holder whose fields were filled; it becomes null after unbind, and that is how a second unbind
   * is detected.
   */
  protected T target;

  public MySpeedAdapter$ImgViewHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // Each lookup throws if the id is missing from the row or the view is not of the given class,
    // so the row layout must contain all seven ids.
    target.userAvatarImageView = Utils.findRequiredViewAsType(view, R.id.userAvatarImageView, "field 'userAvatarImageView'", ImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(view, R.id.usernameTextView, "field 'usernameTextView'", TextView.class);
    target.coverImageView = Utils.findRequiredViewAsType(view, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.viewTextView = Utils.findRequiredViewAsType(view, R.id.viewTextView, "field 'viewTextView'", TextView.class);
    target.speedTextView = Utils.findRequiredViewAsType(view, R.id.speedTextView, "field 'speedTextView'", TextView.class);
    target.videoCover = Utils.findRequiredViewAsType(view, R.id.video_cover, "field 'videoCover'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.userAvatarImageView = null;
    target.usernameTextView = null;
    target.coverImageView = null;
    target.viewTextView = null;
    target.speedTextView = null;
    target.videoCover = null;
    target.title = null;
    this.target = null;
  }
}
