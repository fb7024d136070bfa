/*
 * Connects SettingFragment to its inflated layout. The constructor looks up three required views
 * and stores them in the fragment's fields. It then sets a debouncing click listener on each of
 * five views, and each listener forwards to target.onClick, which picks the action by view id.
 * unbind nulls the fields, removes the listeners, and clears target, so a second unbind throws.
 */
package com.midevo.paperplane.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.suke.widget.SwitchButton;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  /**
   * When this is null, the bindings have already been cleared, and unbind checks it.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners later.
   */
  private View viewBackImageView;

  private View viewClearCache;

  private View viewRule;

  private View viewAgree;

  private View viewLogout;

  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    target.sound = Utils.findRequiredViewAsType(source, R.id.sound, "field 'sound'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    viewBackImageView = view;
    // DebouncingOnClickListener ignores a second click that comes before it re-enables itself, so
    // a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onClick'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rule, "method 'onClick'");
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree, "method 'onClick'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.version = null;
    target.cacheSize = null;
    target.sound = null;

    // Removing each listener stops the views from keeping a reference to the fragment through
    // these anonymous classes.
    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    this.target = null;
  }
}
