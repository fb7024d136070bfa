/*
 * Connects CommentFragment to its layout: looks up seven views by id, assigns them to the
 * fragment's fields, and sends taps on close, send and root to onClick, onPostSend and
 * onRootClick. Those taps go through debouncing listeners that drop rapid repeats. A missing id
 * fails at once with the quoted field description. The three clickable views are also kept in
 * their own fields, so unbind can detach exactly those listeners after nulling the fragment's
 * fields. unbind then clears target, so a second call throws.
 */
package com.midevo.paperplane.cardvirus.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  private View viewClose;

  private View viewSend;

  private View viewRoot;

  @UiThread
  public CommentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each view that is both a field and a click source.
    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick();
      }
    });
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onPostSend'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onPostSend();
      }
    });
    target.postText = Utils.findRequiredViewAsType(source, R.id.post_text, "field 'postText'", EditText.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onRootClick'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", RelativeLayout.class);
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onRootClick();
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.close = null;
    target.commentList = null;
    target.send = null;
    target.postText = null;
    target.bottomBar = null;
    target.root = null;
    target.empty = null;

    // Listeners are removed through the kept views, because the fragment's fields were already
    // nulled above.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;

    this.target = null;
  }
}
