/*
 * Runs the card detail dialog fragment. onCreateView binds the views, sets up paging of comments
 * on scroll, creates the presenter and subscribes to the app-wide bus for payment answers; that
 * subscription ends in onDestroyView. The presenter drives this view through the contract: it
 * stores itself through onResult, asks for the list through loadDetail, and reports data and
 * results back. card and the comments list are the state shared between those callbacks and the
 * click handlers. The speed-up payment runs from showPayPrompt through a WeChat pay request and
 * the bus event to checkPay and showPayState.
 */
package com.midevo.paperplane.virus_detail;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.BaseFragment;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.customview.BeautifulConfirmDialog;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.network.model.WXPayInfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PersonalSpaceNavigator;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.utils.qrcode.QrCodeGenerator;
import com.midevo.paperplane.widget.CommentInputHelper;
import com.midevo.paperplane.widget.PopPayDialog;
import com.midevo.paperplane.widget.SimpleListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The card detail screen: the card, its speeders and spread path, and its comments, with speed-up,
 * comment, delete (own card) or report (others' cards) and share. VirusDetailPresenter does the
 * server calls; VirusDetailAdapter renders the list. share_image holds the card as it is shared:
 * its picture goes to WeChat (chat or Moments) or, with the text and link, to Weibo, QQ or Qzone.
 * A balance short of the speed-up price offers WeChat Pay; a paid order speeds the card up again.
 */
public class VirusDetail extends BaseFragment implements VirusDetailContract.View,
        VirusDetailAdapter.VirusActionListener {

    @BindView(R.id.detail_list)
    RecyclerView detailList;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.percent)
    TextView percent;
    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.share_image)
    View shareImage;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.post_text)
    EditText postText;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.play_wrap)
    LinearLayout playWrap;
    @BindView(R.id.pic_wrap)
    RelativeLayout picWrap;
    @BindView(R.id.link_title)
    TextView linkTitle;
    @BindView(R.id.link_desc)
    TextView linkDesc;
    @BindView(R.id.link_wrap)
    LinearLayout linkWrap;
    @BindView(R.id.user)
    TextView user;

    /**
     * Given through setVirus before the view is built, and replaced by bindVirus; sharing, delete
     * and report read it.
     */
    private CardVirus card;
    private SimpleListener dismissListener;
    private VirusDetailContract.Presenter presenter;
    private VirusDetailAdapter adapter;
    private CommentInputHelper inputHelper;
    /**
     * The list handed to the adapter. showComments, onCommentPosted and onCommentDeleted change it
     * in place, then notify the adapter.
     */
    private final List<Comment> comments = new ArrayList<>();
    /** The pay order this screen handed to WeChat, until WeChat's answer comes. */
    private WXPayInfo wxPayInfo;
    /**
     * Held from onCreateView to onDestroyView so the bus stops calling into a view that is gone.
     */
    private Subscription paySubscription;

    @Override
    public void setVirus(CardVirus card) {
        this.card = card;
    }

    public void setDismissListener(SimpleListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_virus_detail, container, false);
        ButterKnife.bind(this, view);
        inputHelper = new CommentInputHelper(getContext(), postText, send, null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        detailList.setLayoutManager(layoutManager);
        detailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        && !presenter.allCommentsLoaded()) {
                    presenter.loadComments(false);
                }
            }
        });
        // The new presenter isn't kept from this expression; the presenter field is filled only by
        // onResult.
        new VirusDetailPresenter(this, card);
        paySubscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Other events are ignored, as is a payment answer posted while no order from this
                // screen is pending.
                if (event instanceof WXPayInfo && wxPayInfo != null) {
                    checkPay(((WXPayInfo) event).isResult());
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        paySubscription.unsubscribe();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; dismissing without one just closes the dialog.
        if (dismissListener != null) {
            dismissListener.onAction();
        }
    }

    // ---- VirusDetailContract.View -----------------------------------------------------------

    @Override
    public void onResult(VirusDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void start() {
        presenter.onComplete();
    }

    @Override
    public void loadDetail() {
        // The adapter exists only from here on, so the other view methods that use it rely on
        // loadDetail having run.
        adapter = new VirusDetailAdapter(getContext(), card);
        adapter.setComments(comments);
        adapter.setListener(this);
        detailList.setAdapter(adapter);
    }

    /** Fills the share card: the card's content by type, its spread rate and the QR code of its link. */
    @Override
    public void bindShareCard(CardVirus data) {
        Virus virus = data.getVirus();
        desc.setText(virus.getContent());
        // The signed-in user's nickname, since the share goes out from them, not from the card's
        // author.
        user.setText(MyApplication.getInstance().getUserInfo().getNickname() + " 传给你");
        // An integer percent that truncates: 7 spreads from 20 views give 700 / 20 = 35, so "35%".
        // No views gives "0%" instead of a division by zero.
        percent.setText((virus.getScanCount() == 0 ? 0 : virus.getFavorCount() * 100 / virus.getScanCount()) + "%");
        // Other types, such as text, show only the text; the picture area stays as it was.
        if (virus.getType().equals("link")) {
            linkWrap.setVisibility(View.VISIBLE);
            linkTitle.setText(virus.getLink().getTopic());
            linkDesc.setText(virus.getLink().getHead());
            showSharePic(virus.getLink().getImg());
        } else if (virus.getType().equals("img")) {
            showSharePic(virus.getUrl());
        } else if (virus.getType().equals("video")) {
            playWrap.setVisibility(View.VISIBLE);
            // A still frame of the video stands for the picture, its URL built by appending a
            // query to the video's url.
            showSharePic(virus.getUrl() + "?vframe/png/offset/0.1");
        }
        // generate returns null if the link can't be encoded, which leaves the image view empty.
        qrcode.setImageBitmap(new QrCodeGenerator.Builder().width(200).height(200).build().generate(shareLink()));
    }

    private void showSharePic(String url) {
        if (url != null && !url.isEmpty()) {
            picWrap.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), url, pic);
        }
    }

    /** The card's share page, as the share picture's QR code and the shared text name it. */
    private String shareLink() {
        return "https://share.sample.example/suriv/share/" + MyApplication.getInstance().getUserInfo().getUser_id()
                + "/" + card.getVirus().getVid();
    }

    /** The share card drawn into a picture. */
    private Bitmap shareBitmap() {
        // createBitmap needs a nonzero width and height, so this works only once share_image has
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(shareImage.getWidth(), shareImage.getHeight(), Bitmap.Config.ARGB_8888);
        shareImage.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void bindVirus(CardVirus data) {
        // Kept as the current card so later shares and delete or report act on the fresh data.
        card = data;
        adapter.setCard(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUsers(List<Userinfo> data) {
        adapter.setSpeedUserList(data);
        adapter.refreshSpeedList();
        // Row 0 is the card header that shows these lists; comments start at row 1.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void refreshHeader() {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void showPathUsers(List<Userinfo> pathUsers) {
        adapter.setPathUserList(pathUsers);
        adapter.refreshPathList();
        adapter.notifyItemChanged(0);
    }

    /**
     * The posted comment is the newest: shown at once if all comments are loaded, else it comes
     * with the next page.
     */
    @Override
    public void onCommentPosted(Comment data) {
        // A posted comment ends any reply, so the next comment isn't addressed to the same sender.
        inputHelper.setReplyTo(null);
        if (presenter.allCommentsLoaded()) {
            comments.add(data);
            adapter.notifyDataSetChanged();
        } else {
            presenter.loadComments(false);
        }
    }

    @Override
    public void showComments(List<Comment> data, boolean first) {
        if (first) {
            // The first page replaces the list; later pages are appended.
            comments.clear();
        }
        comments.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /** The comment at that list position was deleted. */
    @Override
    public void onCommentDeleted(int position) {
        // Adapter rows are one ahead of the list because of the header: row 3 is comments index 2.
        comments.remove(position - 1);
        adapter.notifyDataSetChanged();
    }

    /** Shows the server's answer to the user. */
    @Override
    public void showMessage(String message) {
        CommonUtils.showToast(getContext(), message);
    }

    /** The card is gone (deleted): close the screen. */
    @Override
    public void onVirusDeleted() {
        dismiss();
    }

    @Override
    public void showSpeedSuccess() {
        adapter.notifySpeedAdded();
        adapter.notifyItemChanged(0);
    }

    /** The balance is short of the speed-up price: offer to pay for it with WeChat. */
    @Override
    public void showPayPrompt() {
        PopPayDialog dialog = new PopPayDialog();
        dialog.setPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = MyApplication.getInstance().getUserInfo().getUser_id();
                // Asks the server for an order for the signed-in user. A failed call or a code
                // other than 200 does nothing visible.
                RetroHelper.createWXPay().getPayInfo(uid, "10").enqueue(new Callback<BaseResult<WXPayInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResult<WXPayInfo>> call, Response<BaseResult<WXPayInfo>> response) {
                        if (response.isSuccessful() && response.body().getHead().getCode() == 200) {
                            // Stored before the request goes to WeChat, so the bus answer is
                            // recognized as this screen's order.
                            wxPayInfo = response.body().getData();
                            PayReq request = new PayReq();
                            request.appId = wxPayInfo.getAppid();
                            request.partnerId = wxPayInfo.getPartnerid();
                            request.prepayId = wxPayInfo.getPrepayid();
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = wxPayInfo.getNoncestr();
                            // The timestamp is sent as text.
                            request.timeStamp = wxPayInfo.getTimestamp() + "";
                            request.sign = wxPayInfo.getPaysign();
                            MyApplication.getInstance().getWxApi().sendReq(request);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<WXPayInfo>> call, Throwable t) {
                    }
                });
            }
        });
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * WeChat answered the order: the server tells whether it is paid; the result shows for 2 s,
     * then a paid order speeds the card up again.
     */
    private void checkPay(boolean result) {
        // The order number is read before the pending order is cleared, so a second answer finds
        // none and each order is checked at most once.
        String orderNo = wxPayInfo.getOrder_no();
        wxPayInfo = null;
        // WeChat reported failure: the failed state shows without asking the server.
        if (!result) {
            showPayState(false);
            return;
        }
        String uid = MyApplication.getInstance().getUserInfo().getUser_id();
        RetroHelper.createWXPay().checkPayIsSuccess(uid, orderNo, "YOUR_PAY_CHECK_KEY")
                .enqueue(new Callback<BaseResult<WXPayInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResult<WXPayInfo>> call, Response<BaseResult<WXPayInfo>> response) {
                        if (response.isSuccessful()) {
                            // A 200 code means paid; an HTTP failure shows nothing.
                            showPayState(response.body().getHead().getCode() == 200);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<WXPayInfo>> call, Throwable t) {
                    }
                });
    }

    private void showPayState(final boolean paid) {
        final PopPayDialog payDialog = new PopPayDialog();
        // State 3 shows a paid order, 2 a failed one.
        payDialog.setPayState(paid ? 3 : 2);
        payDialog.show(getFragmentManager(), "dialog");
        // The delayed run goes through detailList, on the main thread, 2000 ms later; only a paid
        // order then retries the speed-up.
        detailList.postDelayed(new Runnable() {
            @Override
            public void run() {
                payDialog.dismiss();
                if (paid) {
                    presenter.speedUp();
                }
            }
        }, 2000);
    }

    @Override
    public void refresh() {
        // Reloads comments from the first page.
        presenter.loadComments(true);
    }

    @Override
    public void onBackClick() {
        dismiss();
    }

    @Override
    public void showVirusCard(CardVirus data) {
        bindVirus(data);
    }

    @Override
    public void update() {
        adapter.notifyDataSetChanged();
    }

    // ---- VirusDetailAdapter.VirusActionListener --------------------------------------------

    @Override
    public void onSpeedBoosted() {
        presenter.speedUp();
    }

    @Override
    public void onAvatarClick(Userinfo userInfo) {
        PersonalSpaceNavigator.openPersonalSpace(getContext(), userInfo);
    }

    /** 0: a WeChat chat, 1: WeChat Moments; the share card goes as a picture. */
    @Override
    public void onShareTo(int targetPlatform) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = new WXImageObject(shareBitmap());
        msg.description = card.getVirus().getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time makes each send's transaction distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any value other than 0 goes to Moments.
        req.scene = targetPlatform == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        MyApplication.getInstance().getWxApi().sendReq(req);
    }

    /** My own comment: offer to delete it; another's: reply to its sender. */
    @Override
    public void onCommentClick(final Comment comment, final int position) {
        // Userinfo.equals compares user ids, so this is true only when the signed-in user and the
        // sender share a non-null id.
        if (MyApplication.getInstance().getUserInfo().equals(comment.getSender())) {
            final BeautifulConfirmDialog dialog = new BeautifulConfirmDialog(getContext());
            dialog.setTitleTxt("删除评论");
            dialog.setMsgTxt("确定删除这条评论吗？");
            dialog.setConfirTxt("删除");
            dialog.setCancelTxt("取消");
            dialog.setClick(new BeautifulConfirmDialog.ButtonClick() {
                @Override
                public void onPositive() {
                    dialog.dismiss();
                    // The row position goes along so that onCommentDeleted can drop the right
                    // comment.
                    presenter.deleteComment(comment, position);
                }

                @Override
                public void onNavitive() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            inputHelper.setReplyTo(comment.getSender());
        }
    }

    @Override
    public void onSharePlatform(SHARE_MEDIA share_media) {
        // The text is the card's content followed by its share link; the image is the drawn share
        // card.
        new ShareAction(getActivity()).setPlatform(share_media)
                .withText(card.getVirus().getContent() + " " + shareLink())
                .withMedia(new UMImage(getContext(), shareBitmap()))
                .setCallback(shareListener)
                .share();
    }

    /**
     * Success and failure show a message; a cancel shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonUtils.showToast(getContext(), "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonUtils.showToast(getContext(), "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    // ---- bound clicks ------------------------------------------------------------------------

    public void onPostSend() {
        // Input that is empty or only whitespace sends nothing.
        if (postText.getText().toString().trim().isEmpty()) {
            return;
        }
        presenter.addComment(inputHelper.buildComment());
    }

    /** The title's share: the share card to a WeChat chat. */
    public void onClick() {
        // Index 0 picks a WeChat chat.
        onShareTo(0);
    }

    public void back() {
        dismiss();
    }

    /** My own card: delete it; another's: report it. */
    public void onActionClick() {
        // A card with no author info counts as another's, so it is reported rather than deleted.
        final boolean own = card.getUserinfo() != null
                && card.getUserinfo().equals(MyApplication.getInstance().getUserInfo());
        final BeautifulConfirmDialog dialog = new BeautifulConfirmDialog(getContext());
        dialog.setTitleTxt(own ? "删除卡片" : "举报");
        dialog.setMsgTxt(own ? "确定删除这张卡片吗？" : "确定举报这张卡片吗？");
        dialog.setConfirTxt(own ? "删除" : "举报");
        dialog.setCancelTxt("取消");
        dialog.setClick(new BeautifulConfirmDialog.ButtonClick() {
            @Override
            public void onPositive() {
                dialog.dismiss();
                if (own) {
                    presenter.deleteVirus();
                } else {
                    presenter.reportVirus();
                }
            }

            @Override
            public void onNavitive() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
