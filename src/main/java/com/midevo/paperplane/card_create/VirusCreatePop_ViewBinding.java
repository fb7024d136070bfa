/*
 * Binds the VirusCreatePop popup's views under source through ButterKnife and sends taps on
 * picture and video, with the tapped view, to its onClick. Those two views are also kept privately
 * so unbind can detach their listeners after nulling all six bound fields. unbind throws if it is
 * called twice.
 */
package com.midevo.paperplane.card_create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class VirusCreatePop_ViewBinding<T extends VirusCreatePop> implements Unbinder {
  protected T target;

  private View viewPicture;

  private View viewVideo;

  @UiThread
  public VirusCreatePop_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // addImageView, follower, fans and navView are bound without listeners; navView stays a plain
    // View, so any view class is accepted for it.
    target.addImageView = Utils.findRequiredViewAsType(source, R.id.addImageView, "field 'addImageView'", ImageView.class);
    target.follower = Utils.findRequiredViewAsType(source, R.id.follower, "field 'follower'", TextView.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
    target.navView = Utils.findRequiredView(source, R.id.navView, "field 'navView'");
    // Throws, naming the field and method, if the layout has no picture view or if that view is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.picture, "field 'picture' and method 'onClick'");
    target.picture = Utils.castView(view, R.id.picture, "field 'picture'", TextView.class);
    viewPicture = view;
    // The debouncing listener drops a second tap that arrives before the main thread's next pass,
    // including a tap on video.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video, "field 'video' and method 'onClick'");
    target.video = Utils.castView(view, R.id.video, "field 'video'", TextView.class);
    viewVideo = view;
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
    // target is null only after an earlier unbind, which makes a repeat call throw here.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addImageView = null;
    target.follower = null;
    target.fans = null;
    target.navView = null;
    target.picture = null;
    target.video = null;

    viewPicture.setOnClickListener(null);
    viewPicture = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;

    this.target = null;
  }
}
