/*
 * ButterKnife binding for IntroFragment: it assigns the hint view to its field and routes taps on
 * it to onClick, and unbind removes both.
 */
package com.midevo.paperplane.widget;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class IntroFragment_ViewBinding<T extends IntroFragment> implements Unbinder {
  protected T target;

  private View hintView;

  public IntroFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener; the view is kept in hintView so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.hint, "field 'hint' and method 'onClick'");
    target.hint = Utils.castView(view, R.id.hint, "field 'hint'", RelativeLayout.class);
    hintView = view;
    // DebouncingOnClickListener ignores further clicks that come in quickly after one, so a double
    // tap opens the rules dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hint = null;

    // The listener is removed so the view no longer refers to the fragment.
    hintView.setOnClickListener(null);
    hintView = null;

    this.target = null;
  }
}
