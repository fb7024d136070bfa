/*
 * Binds RuleWebViewFragment's fields to views found by id in its layout and wires the back image
 * to the fragment's no-argument onClick(). Only the back image gets a listener, so
 * viewBackImageView is the one view kept for unbind. unbind nulls the five fields and detaches
 * that listener.
 */
package com.midevo.paperplane.account;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class RuleWebViewFragment_ViewBinding<T extends RuleWebViewFragment> implements Unbinder {
  /**
   * Cleared by unbind; calling unbind again throws IllegalStateException.
   */
  protected T target;

  private View viewBackImageView;

  public RuleWebViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
    // The same view fills the backImageView field and receives the click listener, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'onClick'");
    target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
    viewBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.rootLay = Utils.findRequiredViewAsType(source, R.id.root_lay, "field 'rootLay'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.backImageView = null;
    target.titleLayout = null;
    target.rootLay = null;
    target.title = null;

    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;

    this.target = null;
  }
}
