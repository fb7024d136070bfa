/*
 * Binds a HomeHolderFragment to its views. The two tab labels become fields whose clicks go to
 * onClick(View), while navView, viewPager and rootLay are plain field lookups. addImageView is
 * looked up only to attach a click that calls the no-argument onClick. Each required lookup throws
 * when its id is absent from source. unbind clears the fields, detaches the three listeners and
 * nulls target, so a second call throws.
 */
package com.midevo.paperplane.cardvirus;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class HomeHolderFragment_ViewBinding<T extends HomeHolderFragment>
    implements Unbinder {
  protected T target;

  private View viewFollower;

  private View viewFans;

  private View viewAddImageView;

  public HomeHolderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.follower, "field 'follower' and method 'onClick'");
    target.follower = Utils.castView(view, R.id.follower, "field 'follower'", TextView.class);
    viewFollower = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        // Passing the clicked view lets the one handler tell follower from fans by id.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans, "field 'fans' and method 'onClick'");
    target.fans = Utils.castView(view, R.id.fans, "field 'fans'", TextView.class);
    viewFans = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.navView = Utils.findRequiredView(source, R.id.navView, "field 'navView'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rootLay = Utils.findRequiredViewAsType(source, R.id.root_lay, "field 'rootLay'", RelativeLayout.class);
    // No field is stored for addImageView, so the view is kept only in viewAddImageView for unbind
    // to detach.
    view = Utils.findRequiredView(source, R.id.addImageView, "method 'onClick'");
    viewAddImageView = view;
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

    target.follower = null;
    target.fans = null;
    target.navView = null;
    target.viewPager = null;
    target.rootLay = null;

    // Detaching the listeners drops their capture of target, so the fragment is not held by its
    // views.
    viewFollower.setOnClickListener(null);
    viewFollower = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewAddImageView.setOnClickListener(null);
    viewAddImageView = null;

    this.target = null;
  }
}
