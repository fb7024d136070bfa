package com.midevo.paperplane.virus_detail;

import android.content.DialogInterface;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.BaseFragment;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.customview.BeautifulConfirmDialog;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.PersonalSpaceNavigator;
import com.midevo.paperplane.widget.CommentInputHelper;
import com.midevo.paperplane.widget.SimpleListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * The card detail screen: the card, its speeders and spread path, and its comments, with speed-up,
 * comment, delete (own card) or report (others' cards) and share. VirusDetailPresenter does the
 * server calls; VirusDetailAdapter renders the list. share_image holds the card as it is shared.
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

    private CardVirus card;
    private SimpleListener dismissListener;
    private VirusDetailContract.VirusDetailView presenter;
    private VirusDetailAdapter adapter;
    private CommentInputHelper inputHelper;
    private final List<Comment> comments = new ArrayList<>();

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
                        && !presenter.isSending()) {
                    presenter.setRefreshing(false);
                }
            }
        });
        new VirusDetailPresenter(this, card);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onAction();
        }
    }

    // ---- VirusDetailContract.View -----------------------------------------------------------

    @Override
    public void onResult(VirusDetailContract.VirusDetailView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void start() {
        presenter.onComplete();
    }

    @Override
    public void loadDetail() {
        adapter = new VirusDetailAdapter(getContext(), card);
        adapter.setComments(comments);
        adapter.setListener(this);
        detailList.setAdapter(adapter);
    }

    @Override
    public void shareVirus(CardVirus data) {
        desc.setText(data.getVirus().getContent());
        user.setText(data.getUserinfo() == null ? "" : data.getUserinfo().getNickname());
        percent.setText(data.getVirus().getFavorCount() + "");
    }

    @Override
    public void bindVirus(CardVirus data) {
        card = data;
        adapter.setCard(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUsers(List<Userinfo> data) {
        adapter.setSpeedUserList(data);
        adapter.refreshSpeedList();
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onActionClick2() {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void showLikers(List<Userinfo> likeList) {
        adapter.setPathUserList(likeList);
        adapter.refreshPathList();
        adapter.notifyItemChanged(0);
    }

    @Override
    public void postComment(Comment data) {
        comments.add(data);
        postText.setText("");
        inputHelper.setReplyTo(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showComments(List<Comment> data, boolean first) {
        if (first) {
            comments.clear();
        }
        comments.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /** The comment at that list position was deleted. */
    @Override
    public void loadPage(int position) {
        comments.remove(position - 1);
        adapter.notifyDataSetChanged();
    }

    /** Shows the server's answer to the user. */
    @Override
    public void sendPost(String content) {
        Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /** The card is gone (deleted): close the screen. */
    @Override
    public void onShareClick() {
        dismiss();
    }

    @Override
    public void showSpeedSuccess() {
        adapter.notifySpeedAdded();
        adapter.notifyItemChanged(0);
    }

    /** The balance is short of the speed-up price. */
    @Override
    public void release() {
        Toast.makeText(getContext(), "余额不足", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh() {
        presenter.setRefreshing(true);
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
        presenter.hideLoading();
    }

    @Override
    public void onAvatarClick(Userinfo userInfo) {
        PersonalSpaceNavigator.openPersonalSpace(getContext(), userInfo);
    }

    @Override
    public void onShareTo(int targetPlatform) {
    }

    /** My own comment: offer to delete it; another's: reply to its sender. */
    @Override
    public void onCommentClick(final Comment comment, final int position) {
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
                    presenter.updateComment(comment, position);
                }

                @Override
                public void onNavitive() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            inputHelper.setReplyTo(comment.getSender());
            postText.setHint("回复" + comment.getSender().getNickname());
        }
    }

    @Override
    public void onSharePlatform(SHARE_MEDIA share_media) {
    }

    // ---- bound clicks ------------------------------------------------------------------------

    public void onPostSend() {
        if (postText.getText().toString().trim().isEmpty()) {
            return;
        }
        presenter.addComment(inputHelper.buildComment());
    }

    public void onClick() {
    }

    public void back() {
        dismiss();
    }

    /** My own card: delete it; another's: report it. */
    public void onActionClick() {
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
                    presenter.showEmptyState();
                } else {
                    presenter.showLoading();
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
