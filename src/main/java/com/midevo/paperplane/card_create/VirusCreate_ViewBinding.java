/*
 * Connects a VirusCreate to its inflated layout. The constructor looks up eight views into the
 * target's fields and gives the four clickable ones a debounced listener that forwards to
 * target.onClick. unbind reverses this by nulling the fields and listeners, and it may run only
 * once.
 */
package com.midevo.paperplane.card_create;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class VirusCreate_ViewBinding<T extends VirusCreate> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewCancelTextView;

  private View viewSaveTextView;

  private View viewAddPic;

  private View viewDeletePic;

  public VirusCreate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the description text if the id is missing, and castView then
    // checks the view's type.
    view = Utils.findRequiredView(source, R.id.cancelTextView, "field 'cancelTextView' and method 'onClick'");
    target.cancelTextView = Utils.castView(view, R.id.cancelTextView, "field 'cancelTextView'", TextView.class);
    viewCancelTextView = view;
    // The debouncing listener drops clicks that arrive before an earlier click's handling is
    // re-enabled, so a quick double tap forwards only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveTextView, "field 'saveTextView' and method 'onClick'");
    target.saveTextView = Utils.castView(view, R.id.saveTextView, "field 'saveTextView'", TextView.class);
    viewSaveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are looked up and cast in a single call.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onClick'");
    target.addPic = Utils.castView(view, R.id.add_pic, "field 'addPic'", ImageView.class);
    viewAddPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", EditText.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.deletePic, "field 'deletePic' and method 'onClick'");
    target.deletePic = Utils.castView(view, R.id.deletePic, "field 'deletePic'", ImageView.class);
    viewDeletePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.classifyName = Utils.findRequiredViewAsType(source, R.id.classify_name, "field 'classifyName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binding has a null target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelTextView = null;
    target.saveTextView = null;
    target.titleLayout = null;
    target.addPic = null;
    target.desc = null;
    target.pic = null;
    target.deletePic = null;
    target.classifyName = null;

    // Removing the listeners stops the views from keeping the target reachable.
    viewCancelTextView.setOnClickListener(null);
    viewCancelTextView = null;
    viewSaveTextView.setOnClickListener(null);
    viewSaveTextView = null;
    viewAddPic.setOnClickListener(null);
    viewAddPic = null;
    viewDeletePic.setOnClickListener(null);
    viewDeletePic = null;

    this.target = null;
  }
}
