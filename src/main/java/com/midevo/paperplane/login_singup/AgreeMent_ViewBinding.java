/*
 * Connects an AgreeMent instance to its inflated view: the constructor finds the required views,
 * stores the text view in the target's field and routes back image clicks to the target's onClick,
 * while unbind undoes this once.
 */
package com.midevo.paperplane.login_singup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class AgreeMent_ViewBinding<T extends AgreeMent> implements Unbinder {
  protected T target;

  private View backImageView;

  public AgreeMent_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the target in
    // that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    backImageView = view;
    // Debounced, so a quick repeated tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;

    backImageView.setOnClickListener(null);
    backImageView = null;

    this.target = null;
  }
}
