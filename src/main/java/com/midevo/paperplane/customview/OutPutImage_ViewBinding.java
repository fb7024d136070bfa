/*
 * Connects the views of an OutPutImage to their fields, and later disconnects them. The
 * constructor looks up each view inside source by its resource id. It checks the view's type and
 * stores it in the matching field of target. unbind then sets every one of those fields back to
 * null and drops target. So the fields are usable only between construction and unbind, and unbind
 * works once per binding.
 */
package com.midevo.paperplane.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class OutPutImage_ViewBinding<T extends OutPutImage> implements Unbinder {
  /**
   * Holds the bound object until unbind; null afterwards is what lets unbind detect a second call.
   */
  protected T target;

  @UiThread
  public OutPutImage_ViewBinding(T target, View source) {
    this.target = target;

    target.outPic = Utils.findRequiredViewAsType(source, R.id.out_pic, "field 'outPic'", ImageView.class);
    target.playWrap = Utils.findRequiredViewAsType(source, R.id.play_wrap, "field 'playWrap'", LinearLayout.class);
    target.picWrap = Utils.findRequiredViewAsType(source, R.id.pic_wrap, "field 'picWrap'", RelativeLayout.class);
    target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    target.linkDesc = Utils.findRequiredViewAsType(source, R.id.link_desc, "field 'linkDesc'", TextView.class);
    target.linkWrap = Utils.findRequiredViewAsType(source, R.id.link_wrap, "field 'linkWrap'", LinearLayout.class);
    target.outDesc = Utils.findRequiredViewAsType(source, R.id.out_desc, "field 'outDesc'", TextView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'shareImage'", LinearLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.multiCount = Utils.findRequiredViewAsType(source, R.id.multi_count, "field 'multiCount'", TextView.class);
    target.mulitImg = Utils.findRequiredViewAsType(source, R.id.mulit_img, "field 'mulitImg'", RelativeLayout.class);
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", LinearLayout.class);
    // shade is looked up without a type check because its field takes any View.
    target.shade = Utils.findRequiredView(source, R.id.shade, "field 'shade'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.outPic = null;
    target.playWrap = null;
    target.picWrap = null;
    target.linkTitle = null;
    target.linkDesc = null;
    target.linkWrap = null;
    target.outDesc = null;
    target.user = null;
    target.qrcode = null;
    target.shareImage = null;
    target.avatar = null;
    target.multiCount = null;
    target.mulitImg = null;
    target.imgList = null;
    target.shade = null;

    // Cleared last so that a repeated call is caught by the null check above.
    this.target = null;
  }
}
