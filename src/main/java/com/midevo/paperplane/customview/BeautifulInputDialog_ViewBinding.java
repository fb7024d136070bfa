/*
 * Binds BeautifulInputDialog's layout. The input field and the confirm button go into dialog
 * fields, while cancel only gets a listener. Both buttons forward their taps to the same onClick,
 * which receives the tapped view. unbind clears the two fields and both listeners, and throws if
 * it has already run.
 */
package com.midevo.paperplane.customview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class BeautifulInputDialog_ViewBinding<T extends BeautifulInputDialog> implements Unbinder {
  protected T target;

  private View confirmView;
  private View cancelView;

  public BeautifulInputDialog_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    target.input = Utils.findRequiredViewAsType(view, R.id.input, "field 'input'", EditText.class);
    view1 = Utils.findRequiredView(view, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view1, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view1;
    // Debounced, so a rapid second tap on confirm is not delivered.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cancel has no field on the dialog, so only the private reference keeps it for unbind.
    view1 = Utils.findRequiredView(view, R.id.cancel, "method 'onClick'");
    cancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.input = null;
    target.confirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
