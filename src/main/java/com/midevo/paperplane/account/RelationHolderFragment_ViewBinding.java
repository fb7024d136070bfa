/*
 * Connects RelationHolderFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields and attaches click listeners that forward to the
 * fragment. The follower and fans views pass the clicked view to onClick(View), while the back
 * image calls the no-argument onClick(). unbind undoes this once: it clears the fragment's fields
 * and removes the three listeners. The private view fields exist only so those listeners can be
 * detached.
 */
package com.midevo.paperplane.account;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class RelationHolderFragment_ViewBinding<T extends RelationHolderFragment> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  protected T target;

  private View viewFollower;

  private View viewFans;

  private View viewBackImageView;

  public RelationHolderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // the layout and the fragment must agree on these ids.
    view = Utils.findRequiredView(source, R.id.follower, "field 'follower' and method 'onClick'");
    target.follower = Utils.castView(view, R.id.follower, "field 'follower'", TextView.class);
    viewFollower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans, "field 'fans' and method 'onClick'");
    target.fans = Utils.castView(view, R.id.fans, "field 'fans'", TextView.class);
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.navView = Utils.findRequiredView(source, R.id.navView, "field 'navView'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rootLay = Utils.findRequiredViewAsType(source, R.id.root_lay, "field 'rootLay'", RelativeLayout.class);
    // This view is bound for its click only and has no field in the fragment, so it is kept in
    // viewBackImageView just for unbind.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onClick'");
    viewBackImageView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.follower = null;
    target.fans = null;
    target.navView = null;
    target.viewPager = null;
    target.rootLay = null;

    viewFollower.setOnClickListener(null);
    viewFollower = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewBackImageView.setOnClickListener(null);
    viewBackImageView = null;

    this.target = null;
  }
}
