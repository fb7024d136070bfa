/*
 * Feeds a RecyclerView on the card detail screen. Adapter position 0 is a header describing one
 * card, and each later position shows one comment from comments, shifted by one. The header holds
 * two nested lists with their own adapters: a grid of users who sped the card up, backed by
 * speedUserList, and a horizontal spread path, backed by pathUserList. Both nested adapters read
 * the outer adapter's lists directly, so callers set a list and then call the matching refresh or
 * notify method. Every user action from any holder goes to one VirusActionListener, which must be
 * set before the views can be clicked.
 */
package com.midevo.paperplane.virus_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.pop_media.ImagePopActivity;
import com.midevo.paperplane.pop_media.VideoPopActivity;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PersonalSpaceNavigator;
import com.midevo.paperplane.utils.TrackingUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * The header and comment holders are inner classes, so they read this adapter's context, listener,
 * card and lists directly.
 */
public class VirusDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //header view type
    private final int headerViewType = 0;
    //item view type
    private final int itemViewType = 1;
    //footer view type
    private final int footerViewType = 2;
    //context
    private Context context;
    //list of comment
    private List<Comment> comments;
    //inflater
    private LayoutInflater inflater;
    //listener
    private VirusActionListener listener;

    //card data
    private CardVirus card;
    //list of users who sped up the card
    private List<Userinfo> speedUserList;
    //path list
    private List<Userinfo> pathUserList;

    //path adapter
    private VirusDetailPathAdapter pathAdapter;
    //speed adapter
    private VirusDetailSpeedAdapter speedAdapter;
    /**
     * Grid manager of the speed list. Each new header holder creates it, and it is kept so
     * updatePathSpanCount can change the column count later. It is null until the first header
     * holder exists.
     */
    private GridLayoutManager pathLayoutManager;

    //is the card created by the current user?
    private boolean isOwnVirus = false;
    /**
     * Column count for the speed grid. It starts at 1 and stays between 1 and 7 once any speed
     * user is known.
     */
    private int pathSpanCount = 1;


    /**
     * isOwnVirus becomes true when the card's author equals the signed-in user by equals; a null
     * card or author leaves it false. Both nested adapters are created here, so the header holder
     * can attach them when it is built.
     */
    public VirusDetailAdapter(Context context, CardVirus card) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.card = card;
        speedAdapter = new VirusDetailSpeedAdapter();
        pathAdapter = new VirusDetailPathAdapter();
        if (card != null) {
            if (card.getUserinfo() != null && card.getUserinfo().equals(MyApplication.getInstance().getUserInfo())) {
                isOwnVirus = true;
            }
        }
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Stores the list only and sends no change notification; the caller refreshes the adapter
     * after replacing it.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Also recomputes the speed grid's column count from the new list, so the list passed in must
     * not be null.
     */
    public void setSpeedUserList(List<Userinfo> speedUserList) {
        this.speedUserList = speedUserList;
        updatePathSpanCount();
    }

    /**
     * Stores the list only; call refreshPathList so the spread path redraws from it.
     */
    public void setPathUserList(List<Userinfo> pathUserList) {
        this.pathUserList = pathUserList;
    }

    /**
     * Example: 3 users give 3 columns and 10 users give 7. An empty list returns early and keeps
     * the previous count.
     */
    private void updatePathSpanCount() {

        int shareCount = speedUserList.size();
        if (shareCount == 0) {
            return;
        } else if (shareCount <= 7) {
            pathSpanCount = shareCount;
        } else {
            pathSpanCount = 7;
        }
        // Before any header holder exists there is no manager yet. The count is then applied when
        // the header builds its grid from pathSpanCount.
        if (pathLayoutManager != null) {
            pathLayoutManager.setSpanCount(pathSpanCount);
        }

    }

    public void setListener(VirusActionListener listener) {
        this.listener = listener;
    }


    /**
     * Position 0 is the header; every other position is a comment row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        }
        return itemViewType;

    }

    /**
     * Any view type other than headerViewType inflates a comment row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == headerViewType) {
            return new ViewHolderHeader(inflater.inflate(R.layout.item_virus_detail_header, viewGroup, false));
        }
        return new ViewHolderItem(inflater.inflate(R.layout.item_comment, viewGroup, false));
    }

    /**
     * Dispatches by holder class rather than by view type. Comment rows receive the raw adapter
     * position and subtract the header themselves.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolderHeader) {
            bindHeader((ViewHolderHeader) viewHolder);
        } else {
            bindComment((ViewHolderItem) viewHolder, i);
        }
    }

    /**
     * The card block runs only when card, its virus and its author are all present; the comment
     * summary and spread path parts at the end run in every case. Apart from userWrap and the
     * comment summary, views are only ever made visible here and never hidden again, so a state
     * shown once stays shown on later binds.
     */
    private void bindHeader(final ViewHolderHeader viewHolder) {

        if (card != null && card.getVirus() != null && card.getUserinfo() != null) {

            // A link card hides the author block and shows the web view. The page loads only when
            // isWebUrl accepts the URL; any other scheme leaves the view empty.
            if (card.getVirus().getType().equals("link")) {
                viewHolder.userWrap.setVisibility(View.GONE);
                viewHolder.web.setVisibility(View.VISIBLE);
                String linkUrl = card.getVirus().getLink().getUrl();
                if (isWebUrl(linkUrl)) {
                    viewHolder.web.loadUrl(linkUrl);
                }
            } else {

                // Every type other than link shows the author's avatar and nickname above the
                // media.
                viewHolder.userWrap.setVisibility(View.VISIBLE);
                if (card.getUserinfo() != null) {
                    ImageLoader.loadAvatar(context, card.getUserinfo().getHeadimgurl(), viewHolder.avatar);
                    viewHolder.userName.setText(card.getUserinfo().getNickname());
                }

                //load cover
                if (!TextUtils.isEmpty(card.getVirus().getUrl())
                        && (viewHolder.pic.getTag() == null || !viewHolder.pic.getTag().toString().equals(card.getVirus().getUrl()))) {
                    // The tag check above compares the card URL with the one stored after an
                    // earlier image load, so rebinding the same image card skips a reload. Only
                    // this img branch stores the tag.
                    if (card.getVirus().getType().equals("img")) {
                        viewHolder.pic.setVisibility(View.VISIBLE);
                        //load image
                        ImageLoader.loadImage(context, CommonUtils.buildThumbnailUrl(card.getVirus().getUrl()), viewHolder.pic);
                        // The tag holds the original URL rather than the thumbnail URL, so the
                        // check above compares like with like.
                        viewHolder.pic.setTag(card.getVirus().getUrl());
                    } else if (card.getVirus().getType().equals("video")) {
                        // Video cards set up the inline player in list layout. The fullscreen
                        // button's listener is replaced so it opens VideoPopActivity with the
                        // video URL, and passes the player's seekToInAdvance value as the seek
                        // extra.
                        viewHolder.playerWrap.setVisibility(View.VISIBLE);
                        viewHolder.videoPlayer.setUp(card.getVirus().getUrl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                        viewHolder.videoPlayer.fullscreenButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 跳转大屏幕
                                Intent mIntent = new Intent(com.umeng.socialize.utils.ContextUtil.getContext(), VideoPopActivity.class);
                                mIntent.putExtra("video_url", card.getVirus().getUrl());
                                mIntent.putExtra("seek", viewHolder.videoPlayer.seekToInAdvance);
                                context.startActivity(mIntent);
                            }
                        });

                        // first frame of the video as its thumbnail
                        String imgUrl = card.getVirus().getUrl() + "?vframe/png/offset/0.1";
                        // The thumbnail is loaded with the share library's stored context rather
                        // than this adapter's context.
                        ImageLoader.loadImage(com.umeng.socialize.utils.ContextUtil.getContext(), imgUrl, viewHolder.videoPlayer.thumbImageView);
                    }
                }

                // Text cards show their content in noimageDesc; every other type, link excepted,
                // puts it in desc under the media.
                if (card.getVirus().getType().equals("text")) {
                    viewHolder.noimageDesc.setVisibility(View.VISIBLE);
                    viewHolder.noimageDesc.setText(card.getVirus().getContent());
                } else {
                    viewHolder.desc.setText(card.getVirus().getContent());
                    viewHolder.desc.setVisibility(View.VISIBLE);
                }

            }

            // Favors divided by infections, times 100, with the decimals cut off. For example,
            // favorCount 3 and infectCount 8 give 3/8*100 = 37.5, which shows as "37%".
            String percentText = ((int) (((float) card.getVirus().getFavorCount()) / (float) card.getVirus().getInfectCount() * 100)) + "%";
            SpannableString ss = new SpannableString(percentText);

            // Shrinks only the final '%' character to 10. The true flag makes that size
            // density-independent instead of raw pixels.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
            ss.setSpan(span, percentText.length() - 1, percentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.spreadPercent.setText(ss);

            // Appending an empty string turns each count into text. setText with a bare int would
            // be read as a string resource id instead.
            viewHolder.scanCount.setText(card.getVirus().getScanCount() + "");
            viewHolder.speedCount.setText(card.getVirus().getSpeedCount() + "");

            // The city label appears only when the card has a non-empty city.
            if (!TextUtils.isEmpty(card.getVirus().getCity())) {
                viewHolder.city.setText(card.getVirus().getCity());
                viewHolder.city.setVisibility(View.VISIBLE);
            }

            // The author, matched by equals with the signed-in user, sees an empty hint or
            // earnings plus the speed grid. Anyone else sees the speed button instead.
            if (card.getUserinfo().equals(MyApplication.getInstance().getUserInfo())) {
                if (card.getVirus().getSpeedCount() == 0) {
                    viewHolder.ownEmptyHint.setVisibility(View.VISIBLE);
                } else {
                    // selfIncome is divided by 1000, so 2500 becomes 2.5 before it is formatted.
                    double profit = card.getVirus().getSelfIncome() / 1000.0;
                    String formatPrice = "¥" + CommonUtils.formatDecimal(profit);
                    // The text before the price is 8 characters: an opening bracket, a
                    // five-character label, a full-width colon and a space. So the color span from
                    // 8 to 8 + formatPrice.length() covers exactly the '¥' amount.
                    String str_profit = "(总加速收益： " + formatPrice + " 元)";
                    SpannableStringBuilder style = new SpannableStringBuilder(str_profit);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#238ce6")), 8, 8 + formatPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A zero income leaves ownProfit hidden, but the speed grid is still shown
                    // because the speed count is non-zero in this branch.
                    if (profit != 0.0) {
                        viewHolder.ownProfit.setText(style);
                        viewHolder.ownProfit.setVisibility(View.VISIBLE);
                    }
                    viewHolder.pathList.setVisibility(View.VISIBLE);
                }
            } else {
                // A non-empty action on the virus disables the button and swaps in the unavailable
                // background. Nothing in this method turns it back on.
                viewHolder.speedBtn.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(card.getVirus().getAction())) {
                    viewHolder.speedBtn.setEnabled(false);
                    viewHolder.speedBtn.setBackgroundResource(R.drawable.bg_speed_btn_unable);
                }

                // For non-authors, the speed grid appears only once someone has sped the card up.
                if (card.getVirus().getSpeedCount() != 0) {
                    viewHolder.pathList.setVisibility(View.VISIBLE);
                }

            }
        }

        // With no loaded comments the placeholder shows. Otherwise the total comes from the card's
        // comment count, not from comments.size().
        if (comments == null || comments.size() == 0) {
            viewHolder.noComment.setVisibility(View.VISIBLE);
            viewHolder.commentCount.setVisibility(View.GONE);
        } else {
            viewHolder.noComment.setVisibility(View.GONE);
            viewHolder.commentCount.setVisibility(View.VISIBLE);
            viewHolder.commentCount.setText("全部评论" + " (" + card.getVirus().getCommentCount() + ")");
        }
        // A non-null path list, even an empty one, reveals the spread path title, container, gap
        // and line.
        if(pathUserList!=null) {
            viewHolder.pathTitle.setVisibility(View.VISIBLE);
            viewHolder.spreadpathWarp.setVisibility(View.VISIBLE);
            viewHolder.spreadGap.setVisibility(View.VISIBLE);
            viewHolder.pathLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Accepts only the http and https schemes, in any letter case, after trimming the string for
     * parsing. Null, empty or schemeless strings return false. For example, a URL starting with
     * "HTTPS:" passes, while a "file:" or "javascript:" one fails.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * pos is the adapter position; the header takes slot 0, hence pos - 1. A comment whose sender
     * is null shows the default avatar, no name and its text.
     */
    private void bindComment(ViewHolderItem viewHolder, int pos) {
        Comment comment = comments.get(pos - 1);

        if (comment.getSender() != null) {

            // An empty head image URL falls back to the default avatar, so a recycled row never
            // keeps another sender's picture.
            if (comment.getSender() != null && !TextUtils.isEmpty(comment.getSender().getHeadimgurl())) {
                ImageLoader.loadAvatar(context, comment.getSender().getHeadimgurl(), viewHolder.headImageView);
            } else {
                viewHolder.headImageView.setImageResource(R.drawable.default_avatar);
            }

            String user = comment.getSender().getNickname();

            // replyTo stays empty when the comment has no receiver, which gives "name：" instead of
            // "name@other：".
            String replyTo = "";
            if (comment.getReceiver() != null) {
                replyTo = "@" + comment.getReceiver().getNickname();


            }

            String send = user + replyTo + "：";

            SpannableStringBuilder style = new SpannableStringBuilder(send);
            // Bold covers the sender's name, and the reply target right after it gets the blue
            // color. Example: user "abc" and receiver "xy" give "abc@xy：", with bold on 0..3 and
            // color on 3..6.
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (replyTo.length() != 0) {
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#4d87af")), user.length(), user.length() + replyTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.user.setText(style);
            viewHolder.content.setText(comment.getContent());
        } else {
            viewHolder.headImageView.setImageResource(R.drawable.default_avatar);
            viewHolder.user.setText("");
            viewHolder.content.setText(comment.getContent());
        }
    }

    /**
     * One header plus one row per comment: a null list gives 1, and five comments give 6.
     */
    @Override
    public int getItemCount() {
        if (comments == null) {
            return 1;
        }
        return comments.size() + 1;
    }

    /**
     * Redraws the whole speed grid after speedUserList changed. Unlike setSpeedUserList and
     * notifySpeedAdded, it does not recompute the column count.
     */
    public void refreshSpeedList() {
        speedAdapter.notifyDataSetChanged();
    }

    /**
     * Expects the new speed user to be appended to speedUserList already. It refreshes the column
     * count and inserts the last grid cell.
     */
    public void notifySpeedAdded() {
        updatePathSpanCount();
        // Example: when a fifth user is appended the size is 5, so the grid inserts the cell at
        // position 4.
        speedAdapter.notifyItemInserted(speedUserList.size() - 1);
    }

    /**
     * Redraws every spread path cell from the current pathUserList.
     */
    public void refreshPathList() {
        pathAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the constructor, this needs a non-null card and author. isOwnVirus is only ever set
     * to true here, and nothing is redrawn until the caller refreshes.
     */
    public void setCard(CardVirus card) {
        this.card = card;
        if (card.getUserinfo().equals(MyApplication.getInstance().getUserInfo())) {
            isOwnVirus = true;
        }
    }

    public CardVirus getCard() {
        return card;
    }

    /**
     * Comment row. Row clicks go to the listener with the comment, and avatar clicks open the
     * sender's personal space.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {


        @BindView(R.id.headImageView)
        RoundedImageView headImageView;
        @BindView(R.id.user)
        TextView user;
        @BindView(R.id.content)
        TextView content;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is passed with the header offset included. A row being removed, or
                    // not yet bound again after a change, has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onCommentClick(comments.get(getLayoutPosition() - 1), getLayoutPosition());
                }
            });
            // Adapter position minus one is the comment index, because the header holds slot 0.
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    TrackingUtils.track(context, "PP-S065卡片详情页-点击头像", null);
                    PersonalSpaceNavigator.openPersonalSpace(context, comments.get(getAdapterPosition() - 1).getSender());
                }
            });
        }
    }

    /**
     * Holds the header views. Its constructor also sets up the web view and attaches both nested
     * lists, and it replaces pathLayoutManager each time a header holder is created.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        RoundedImageView avatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.noimage_desc)
        TextView noimageDesc;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.scan_count)
        TextView scanCount;
        /**
         * Dimension in pixels, filled by the binding from percent_text_size.
         */
        @BindDimen(R.dimen.percent_text_size)
        int percentSize;
        @BindView(R.id.spread_percent)
        TextView spreadPercent;
        @BindView(R.id.speed_count)
        TextView speedCount;
        @BindView(R.id.city)
        TextView city;
        @BindView(R.id.path_list)
        RecyclerView pathList;
        @BindView(R.id.no_comment)
        TextView noComment;
        @BindView(R.id.comment_count)
        TextView commentCount;
        @BindView(R.id.speed_btn)
        TextView speedBtn;
        @BindView(R.id.own_empty_hint)
        TextView ownEmptyHint;
        @BindView(R.id.own_profit)
        TextView ownProfit;
        @BindView(R.id.speed_animator)
        TextView speedAnimator;
        @BindView(R.id.path_warp)
        LinearLayout pathWarp;
        @BindView(R.id.user_wrap)
        RelativeLayout userWrap;
        @BindView(R.id.web)
        WebView web;
        @BindView(R.id.path_title)
        TextView pathTitle;
        @BindView(R.id.path_line)
        View pathLine;
        @BindView(R.id.spreadpath)
        RecyclerView spreadpath;
        @BindView(R.id.spreadpath_warp)
        RelativeLayout spreadpathWarp;
        @BindView(R.id.spread_gap)
        View spreadGap;
        @BindView(R.id.video_player)
        JCVideoPlayerStandard videoPlayer;
        @BindView(R.id.player_wrap)
        LinearLayout playerWrap;


        /**
         * Logs a tracking event, then passes 0 for wechat or 1 for circle to onShareTo.
         */
        @OnClick({R.id.wechat, R.id.circle})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.wechat:
                    TrackingUtils.track(context, "PP-S029卡片详情页-分享给微信好友", null);
                    listener.onShareTo(0);
                    break;
                case R.id.circle:
                    TrackingUtils.track(context, "PP-S030卡片详情页-分享到朋友圈", null);
                    listener.onShareTo(1);
                    break;
                default:
                    break;
            }
        }

        /**
         * The other three buttons map to the SINA, QQ and QZONE share media constants, with no
         * tracking event.
         */
        @OnClick({R.id.weibo, R.id.qq, R.id.qzone})
        public void onOtherShareClick(View view) {
            switch (view.getId()) {
                case R.id.weibo:
                    listener.onSharePlatform(SHARE_MEDIA.SINA);
                    break;
                case R.id.qq:
                    listener.onSharePlatform(SHARE_MEDIA.QQ);
                    break;
                case R.id.qzone:
                    listener.onSharePlatform(SHARE_MEDIA.QZONE);
                    break;
                default:
                    break;
            }
        }

        public ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // JavaScript is on for link pages and file access is off. Setting a plain
            // WebViewClient keeps link navigation inside this view instead of handing it to
            // another app.
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setBlockNetworkImage(false);
            web.getSettings().setAllowFileAccess(false);
            web.setWebViewClient(new WebViewClient() {
            });
            // From Lollipop on, compatibility mode lets a secure page load some insecure
            // resources, which the platform otherwise blocks.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                web.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // The grid starts with the current pathSpanCount and is stored, so later speed list
            // changes can adjust its columns.
            pathLayoutManager = new GridLayoutManager(context, pathSpanCount);
            pathList.setLayoutManager(pathLayoutManager);
            // pathList shows the speed adapter, and spreadpath below shows the path adapter.
            pathList.setAdapter(speedAdapter);
            pathList.addItemDecoration(new RecyclerView.ItemDecoration() {

                // The gap is read in pixels once, when the decoration is created.
                private int gap = context.getResources().getDimensionPixelOffset(R.dimen.path_gap);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // No top offset is set, so rows are separated only by each cell's bottom gap.
                    outRect.left = gap;
                    outRect.right = gap;
                    outRect.bottom = gap;

                }
            });
            spreadpath.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            spreadpath.setAdapter(pathAdapter);
            // A tap hides the button and shows speedAnimator, animates it upward and out, then
            // restores the button and tells the listener.
            speedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingUtils.track(context, "PP-S082卡片详情页-点击“加速”按钮", null);
                    speedAnimator.setVisibility(View.VISIBLE);
                    speedBtn.setVisibility(View.GONE);
                    // Posted so the animation is built after the visibility changes are handled;
                    // speedAnimator's top position is read at that point.
                    speedBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            AnimationSet set = new AnimationSet(true);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                            // Moving up by the view's own top offset brings it to its parent's top
                            // edge. A top of 120 px gives a translation from 0 to -120 over 800
                            // ms, while the view fades from opaque to clear.
                            int height = speedAnimator.getTop();
                            TranslateAnimation translateAnimation = new TranslateAnimation(
                                    0, 0, 0, -height);
                            set.addAnimation(alphaAnimation);
                            set.addAnimation(translateAnimation);
                            set.setDuration(800);
                            set.setInterpolator(new DecelerateInterpolator());
                            set.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The restore runs as a posted task after the end callback, so
                                    // the listener hears of the boost only once the animation has
                                    // finished.
                                    speedAnimator.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            speedAnimator.setVisibility(View.GONE);
                                            speedBtn.setVisibility(View.VISIBLE);
                                            listener.onSpeedBoosted();


                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            speedAnimator.startAnimation(set);
                        }
                    });

                }
            });
            // Opens the full image with the card's original URL, not the thumbnail shown in the
            // header.
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImagePopActivity.class);
                    intent.putExtra("image_url", card.getVirus().getUrl());
                    context.startActivity(intent);
                }
            });
            // Forwards the card author to the listener, then records a tracking event.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAvatarClick(card.getUserinfo());
                    TrackingUtils.track(context, "PP-S076卡片详情页-评论区点击头像", null);
                }
            });

        }
    }

    /**
     * Horizontal spread path: one cell per user in pathUserList, read live from the outer adapter.
     */
    public class VirusDetailPathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int headerViewType = 0;
        private final int itemViewType = 1;
        private final int footerViewType = 2;

        public VirusDetailPathAdapter() {

        }

        /**
         * Every position is a path cell, so the count of cells equals the path list size.
         */
        @Override
        public int getItemViewType(int position) {
            return itemViewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any other view type falls back to the footer layout.
            if (viewType == itemViewType) {
                return new VirusDetailPathAdapter.PathHolderItem(inflater.inflate(R.layout.item_path, parent, false));
            } else {
                return new VirusDetailPathAdapter.PathFooter(inflater.inflate(R.layout.item_path_footer, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PathHolderItem) {
                bindPathItem((PathHolderItem) holder, position);
            } else {
                bindPathFooter((PathFooter) holder);
            }
        }

        /**
         * Reads speedUserList, not pathUserList, and needs it to be non-empty. If its first user
         * equals the signed-in user, the left connector widens to longEnd pixels. Otherwise, a
         * last user who sped up switches the icon; failing both, the layout's image stays.
         */
        private void bindPathFooter(PathFooter holder) {
            if (speedUserList.get(0).equals(MyApplication.getInstance().getUserInfo())) {
                holder.leftLine.getLayoutParams().width = holder.longEnd;
                holder.img.setImageResource(R.drawable.icon_to_4);
            } else {
                if (speedUserList.get(speedUserList.size() - 1).isSpeedup()) {
                    holder.img.setImageResource(R.drawable.icon_to_16);
                }
            }
        }

        /**
         * Example with three users: position 0 gets the author marker, a grey ring and a right
         * connector. Position 1 shows both connectors, plus the boost marker if that user sped up.
         * Position 2 gets the blue ring and no right connector. A single user is both first and
         * last, so it gets the blue ring and no connectors.
         */
        private void bindPathItem(PathHolderItem holder, int position) {
            Userinfo user = pathUserList.get(position);
            ImageLoader.loadAvatar(context, user.getHeadimgurl(), holder.avatar);
            holder.userName.setText(user.getNickname());
            if (position == 0) {
                // The first cell has no left connector.
                holder.leftLine.setVisibility(View.GONE);
                holder.mark.setVisibility(View.VISIBLE);
                holder.mark.setImageResource(R.drawable.marker_author);
                // A recycled holder keeps another position's ring and right connector: set both.
                holder.avatarWarp.setBackgroundResource(position == pathUserList.size() - 1 ? R.drawable.bg_oval_blue : R.drawable.bg_oval_grey);
                holder.rightLine.setVisibility(position == pathUserList.size() - 1 ? View.GONE : View.VISIBLE);
            } else {
                holder.leftLine.setVisibility(View.VISIBLE);
                if (position == pathUserList.size() - 1) {
                    holder.avatarWarp.setBackgroundResource(R.drawable.bg_oval_blue);
                    holder.rightLine.setVisibility(View.GONE);
                } else {
                    holder.rightLine.setVisibility(View.VISIBLE);
                    holder.avatarWarp.setBackgroundResource(R.drawable.bg_oval_grey);
                }
                // The mark is set in both branches, so a recycled cell does not keep a boost
                // marker from another user.
                if (user.isSpeedup()) {
                    holder.mark.setVisibility(View.VISIBLE);
                    holder.mark.setImageResource(R.drawable.marker_boost);
                }else{
                    holder.mark.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no cells.
            return pathUserList == null ? 0 : pathUserList.size();
        }

        /**
         * An avatar click opens the personal space of the user at this cell's adapter position.
         */
        public class PathHolderItem extends RecyclerView.ViewHolder {
            @BindView(R.id.left_line)
            View leftLine;
            @BindView(R.id.right_line)
            View rightLine;
            @BindView(R.id.avatar_warp)
            ImageView avatarWarp;
            @BindView(R.id.avatar)
            RoundedImageView avatar;
            @BindView(R.id.user_name)
            TextView userName;
            @BindView(R.id.mark)
            ImageView mark;

            public PathHolderItem(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        PersonalSpaceNavigator.openPersonalSpace(context,pathUserList.get(getAdapterPosition()));
                    }
                });
            }

        }

        /**
         * Footer cell; the binding fills longEnd in pixels.
         */
        public class PathFooter extends RecyclerView.ViewHolder {

            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.left_line)
            View leftLine;
            @BindDimen(R.dimen.long_path_end)
            int longEnd;

            public PathFooter(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);


            }
        }
    }

    /**
     * Speed grid inside the header: one avatar cell per entry of speedUserList. Its column count
     * comes from the outer pathLayoutManager.
     */
    public class VirusDetailSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int headerViewType = 0;
        private final int itemViewType = 1;
        private final int footerViewType = 2;

        public VirusDetailSpeedAdapter() {

        }

        /**
         * Every position is a user cell, so the count of cells equals the speed list size.
         */
        @Override
        public int getItemViewType(int position) {
            return itemViewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == itemViewType) {
                return new VirusDetailSpeedAdapter.PathHolderItem(inflater.inflate(R.layout.item_path_avatar, parent, false));
            } else {
                return new VirusDetailSpeedAdapter.PathFooter(inflater.inflate(R.layout.item_path_footer, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PathHolderItem) {
                bindSpeedItem((PathHolderItem) holder, position);
            } else {
                bindSpeedFooter((PathFooter) holder);
            }
        }

        /**
         * Same rules as the path footer: a first user equal to the signed-in user widens the
         * connector, otherwise a last user who sped up changes the icon. speedUserList must be
         * non-empty.
         */
        private void bindSpeedFooter(PathFooter holder) {
            if (speedUserList.get(0).equals(MyApplication.getInstance().getUserInfo())) {
                holder.leftLine.getLayoutParams().width = holder.longEnd;
                holder.img.setImageResource(R.drawable.icon_to_4);
            } else {
                if (speedUserList.get(speedUserList.size() - 1).isSpeedup()) {
                    holder.img.setImageResource(R.drawable.icon_to_16);
                }
            }
        }

        /**
         * The wrap image marks the signed-in user's own cell, compared by equals. It is set in
         * both branches so a recycled cell does not keep the mark, while a null entry leaves the
         * cell as it was.
         */
        private void bindSpeedItem(PathHolderItem holder, int position) {
            Userinfo user = speedUserList.get(position);
            if (user != null) {
                ImageLoader.loadAvatar(context, user.getHeadimgurl(), holder.avatar);
                if (MyApplication.getInstance().getUserInfo().equals(user)) {
                    holder.wrap.setVisibility(View.VISIBLE);
                } else {
                    holder.wrap.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            return speedUserList == null ? 0 : speedUserList.size();
        }

        public class PathHolderItem extends RecyclerView.ViewHolder {
            @BindView(R.id.avatar)
            RoundedImageView avatar;
            @BindView(R.id.wrap)
            ImageView wrap;

            public PathHolderItem(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Records the tap, then opens the tapped user's personal space.
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        TrackingUtils.track(context,"PP-S088卡片详情页-点击加速人的头像",null);
                        PersonalSpaceNavigator.openPersonalSpace(context,speedUserList.get(getAdapterPosition()));
                    }
                });
            }
        }

        /**
         * Footer cell of the speed grid; the binding fills longEnd in pixels.
         */
        public class PathFooter extends RecyclerView.ViewHolder {

            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.left_line)
            View leftLine;
            @BindDimen(R.dimen.long_path_end)
            int longEnd;

            public PathFooter(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);


            }
        }
    }

    /**
     * Callbacks raised by the adapter. onSpeedBoosted fires after the speed animation ends, and
     * onAvatarClick comes from the author avatar. onShareTo receives 0 or 1 from the first two
     * share buttons, and onSharePlatform receives a share media constant. onCommentClick receives
     * the comment and its layout position, header included.
     */
    public interface VirusActionListener {
        void onSpeedBoosted();

        void onAvatarClick(Userinfo userInfo);

        void onShareTo(int targetPlatform);

        void onCommentClick(Comment comment, int position);

        void onSharePlatform(SHARE_MEDIA share_media);
    }


}
