/*
 * Fills the six view fields of a message row from its inflated layout, and sets them all back to
 * null on unbind, after which the binding keeps no target.
 */
package com.midevo.paperplane.account.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyMessageAdapter$ItemViewHolder_ViewBinding<T extends MyMessageAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  public MyMessageAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has another type, naming the field in the
    // error, so a layout mismatch fails when the holder is created and not later during binding.
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.headImageView, "field 'headImageView'", RoundedImageView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    target.virusText = Utils.findRequiredViewAsType(source, R.id.virus_text, "field 'virusText'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.reply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null once the bindings have been cleared, so calling unbind a second time
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImageView = null;
    target.pic = null;
    target.contentTextView = null;
    target.virusText = null;
    target.dateTextView = null;
    target.reply = null;

    this.target = null;
  }
}
