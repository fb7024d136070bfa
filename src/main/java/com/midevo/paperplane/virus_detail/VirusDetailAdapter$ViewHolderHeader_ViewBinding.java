/*
 * Connects a ViewHolderHeader to the views inside its inflated header layout, and later
 * disconnects it. The constructor looks up each required view by id and stores it in the matching
 * holder field. It then wires the five share buttons to the holder's two click handlers through
 * debouncing listeners, and reads one dimension from resources. unbind reverses this: it clears
 * the holder's view fields, removes the click listeners and drops the target. Because the target
 * is gone afterwards, unbind can succeed only once per binding object.
 */
package com.midevo.paperplane.virus_detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;
import com.makeramen.roundedimageview.RoundedImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VirusDetailAdapter$ViewHolderHeader_ViewBinding<T extends VirusDetailAdapter.ViewHolderHeader> implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and a second unbind detects that and throws.
   */
  protected T target;

  /**
   * Each share button view is kept in its own field only so that unbind can remove its click
   * listener.
   */
  private View viewWechat;

  private View viewCircle;

  private View viewWeibo;

  private View viewQq;

  private View viewQzone;

  /**
   * Each findRequiredView call throws if source lacks the id. The error names the field or method
   * given in the description text, so every id used here must exist in the header layout.
   */
  @UiThread
  public VirusDetailAdapter$ViewHolderHeader_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.noimageDesc = Utils.findRequiredViewAsType(source, R.id.noimage_desc, "field 'noimageDesc'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.scanCount = Utils.findRequiredViewAsType(source, R.id.scan_count, "field 'scanCount'", TextView.class);
    target.spreadPercent = Utils.findRequiredViewAsType(source, R.id.spread_percent, "field 'spreadPercent'", TextView.class);
    target.speedCount = Utils.findRequiredViewAsType(source, R.id.speed_count, "field 'speedCount'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.pathList = Utils.findRequiredViewAsType(source, R.id.path_list, "field 'pathList'", RecyclerView.class);
    target.noComment = Utils.findRequiredViewAsType(source, R.id.no_comment, "field 'noComment'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    target.speedBtn = Utils.findRequiredViewAsType(source, R.id.speed_btn, "field 'speedBtn'", TextView.class);
    target.ownEmptyHint = Utils.findRequiredViewAsType(source, R.id.own_empty_hint, "field 'ownEmptyHint'", TextView.class);
    target.ownProfit = Utils.findRequiredViewAsType(source, R.id.own_profit, "field 'ownProfit'", TextView.class);
    target.speedAnimator = Utils.findRequiredViewAsType(source, R.id.speed_animator, "field 'speedAnimator'", TextView.class);
    target.pathWarp = Utils.findRequiredViewAsType(source, R.id.path_warp, "field 'pathWarp'", LinearLayout.class);
    target.userWrap = Utils.findRequiredViewAsType(source, R.id.user_wrap, "field 'userWrap'", RelativeLayout.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.pathTitle = Utils.findRequiredViewAsType(source, R.id.path_title, "field 'pathTitle'", TextView.class);
    // pathLine and spreadGap are declared as plain View fields, so they are looked up without a
    // type cast.
    target.pathLine = Utils.findRequiredView(source, R.id.path_line, "field 'pathLine'");
    target.spreadpath = Utils.findRequiredViewAsType(source, R.id.spreadpath, "field 'spreadpath'", RecyclerView.class);
    target.spreadpathWarp = Utils.findRequiredViewAsType(source, R.id.spreadpath_warp, "field 'spreadpathWarp'", RelativeLayout.class);
    target.spreadGap = Utils.findRequiredView(source, R.id.spread_gap, "field 'spreadGap'");
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JCVideoPlayerStandard.class);
    target.playerWrap = Utils.findRequiredViewAsType(source, R.id.player_wrap, "field 'playerWrap'", LinearLayout.class);
    // wechat and circle both route to the holder's onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.wechat, "method 'onClick'");
    viewWechat = view;
    // The debouncing listener ignores any further debounced click until a re-enable task posted to
    // the main thread has run, so a quick double tap triggers one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle, "method 'onClick'");
    viewCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // weibo, qq and qzone share onOtherShareClick, which picks the share platform from the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.weibo, "method 'onOtherShareClick'");
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'onOtherShareClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qzone, "method 'onOtherShareClick'");
    viewQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherShareClick(p0);
      }
    });
    // The dimension is read in whole pixels from the source view's resources, to fit the holder's
    // int field.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.percentSize = res.getDimensionPixelSize(R.dimen.percent_text_size);
  }


  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls target at its end, so a repeated call fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Drops the holder's references to every view of this layout, one field at a time, in the same
    // set the constructor filled.
    target.avatar = null;
    target.userName = null;
    target.pic = null;
    target.noimageDesc = null;
    target.desc = null;
    target.scanCount = null;
    target.spreadPercent = null;
    target.speedCount = null;
    target.city = null;
    target.pathList = null;
    target.noComment = null;
    target.commentCount = null;
    target.speedBtn = null;
    target.ownEmptyHint = null;
    target.ownProfit = null;
    target.speedAnimator = null;
    target.pathWarp = null;
    target.userWrap = null;
    target.web = null;
    target.pathTitle = null;
    target.pathLine = null;
    target.spreadpath = null;
    target.spreadpathWarp = null;
    target.spreadGap = null;
    target.videoPlayer = null;
    target.playerWrap = null;

    // Each listener is removed before its reference is dropped, so the share views no longer call
    // back into the holder.
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewCircle.setOnClickListener(null);
    viewCircle = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewQzone.setOnClickListener(null);
    viewQzone = null;

    this.target = null;
  }
}
