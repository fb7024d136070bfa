/*
 * Wires a CardVirusActivity to its inflated views. The constructor looks up each required view by
 * id, stores it in the target's fields, and attaches click handlers that call back into the
 * target; unbind undoes all of it. The three clickable views are also kept in this object's own
 * fields, so unbind can detach their listeners after the target's fields are nulled. Call unbind
 * at most once, since a second call throws IllegalStateException.
 */
package com.midevo.paperplane.cardvirus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.midevo.paperplane.customview.BeautifulVerticalViewPager;
import com.midevo.paperplane.customview.ClassifyView;

public class CardVirusActivity_ViewBinding<T extends CardVirusActivity>
    implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  protected T target;

  private View viewTitle;

  private View viewAddImageView;

  private View viewBack;

  public CardVirusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source. The typed variants also fail when the
    // view is not of the given class, so a layout change shows up here rather than later as a null
    // field.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", BeautifulVerticalViewPager.class);
    target.animateCover = Utils.findRequiredView(source, R.id.animate_cover, "field 'animateCover'");
    target.classify = Utils.findRequiredViewAsType(source, R.id.classify, "field 'classify'", ClassifyView.class);
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onClickClassify'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    viewTitle = view;
    // The debouncing listener drops further clicks until the main thread runs its posted
    // re-enable, so clicks delivered in the same pass call onClickClassify once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickClassify();
      }
    });
    view = Utils.findRequiredView(source, R.id.addImageView, "field 'addImageView' and method 'onAddVirus'");
    target.addImageView = Utils.castView(view, R.id.addImageView, "field 'addImageView'", ImageView.class);
    viewAddImageView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onAddVirus();
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.activityCardVirus = Utils.findRequiredViewAsType(source, R.id.activity_card_virus, "field 'activityCardVirus'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentView = null;
    target.animateCover = null;
    target.classify = null;
    target.title = null;
    target.addImageView = null;
    target.titleLayout = null;
    target.activityCardVirus = null;
    target.back = null;

    // The anonymous listeners capture target, so they are removed here to keep the views from
    // holding on to the activity.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewAddImageView.setOnClickListener(null);
    viewAddImageView = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
