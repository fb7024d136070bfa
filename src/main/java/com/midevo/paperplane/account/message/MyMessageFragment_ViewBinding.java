/*
 * Binds the fragment's seven views by id, wires the send button to the fragment's onClick, and
 * undoes both on unbind.
 */
package com.midevo.paperplane.account.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyMessageFragment_ViewBinding<T extends MyMessageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can take the click listener off the send view again.
   */
  private View sendClickView;

  public MyMessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The send view is looked up once and used both as the send field and as the source of click
    // events.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendClickView = view;
    // The debouncing listener ignores taps that come in quick succession, so a rapid double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.postText = Utils.findRequiredViewAsType(source, R.id.post_text, "field 'postText'", EditText.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rootLay = Utils.findRequiredViewAsType(source, R.id.root_lay, "field 'rootLay'", RelativeLayout.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null after the first unbind, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.send = null;
    target.empty = null;
    target.postText = null;
    target.bottomBar = null;
    target.recyclerView = null;
    target.rootLay = null;
    target.ptrFrame = null;

    // Removing the listener stops a late tap from calling onClick on a fragment whose fields are
    // already null.
    sendClickView.setOnClickListener(null);
    sendClickView = null;

    this.target = null;
  }
}
