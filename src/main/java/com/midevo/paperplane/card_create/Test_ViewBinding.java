/*
 * Binds the desc EditText of a Test fragment under source and nulls it on unbind. A second unbind
 * throws because target is already null.
 */
package com.midevo.paperplane.card_create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class Test_ViewBinding<T extends Test> implements Unbinder {
  protected T target;

  @UiThread
  public Test_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no EditText with id desc.
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.desc = null;

    this.target = null;
  }
}
