/*
 * Fills BeautifulConfirmDialog's view fields from the given root and hooks up its two buttons.
 * Confirm and cancel are stored both as dialog fields and as private references, so their
 * listeners can be removed later. Their taps call setConfirm or setCancel. unbind nulls the fields
 * and listeners and may be called only once.
 */
package com.midevo.paperplane.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class BeautifulConfirmDialog_ViewBinding<T extends BeautifulConfirmDialog> implements Unbinder {
  protected T target;

  private View confirmView;
  private View cancelView;

  public BeautifulConfirmDialog_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    // Looks up and type-checks in one step; a missing id, or a view that is not a TextView, fails
    // with the quoted field name.
    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(view, R.id.msg, "field 'msg'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.confirm, "field 'confirm' and method 'setConfirm'");
    // The view is found once and then cast, because the same view serves both as a field and as a
    // click target.
    target.confirm = Utils.castView(view1, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setConfirm();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.cancel, "field 'cancel' and method 'setCancel'");
    target.cancel = Utils.castView(view1, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCancel();
      }
    });
    target.midLine = Utils.findRequiredViewAsType(view, R.id.mid_line, "field 'midLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.msg = null;
    target.confirm = null;
    target.cancel = null;
    target.midLine = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
