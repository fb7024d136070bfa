/*
 * A dialog that lets the user post a short barrage comment for one item, then swaps to a share
 * panel. The confirm button does one of three things. While the input panel shows, empty text
 * jumps straight to the share panel and non-empty text is posted through Retrofit. Once the share
 * panel is up, confirm only dismisses the dialog. The three share buttons hand their tap to an
 * outside listener. The isShare flag is the only state that chooses between the two panels.
 */
package com.midevo.paperplane.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.TrackingUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeautifulDanMakuDialog extends Dialog {
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.share_wrap)
    LinearLayout shareWrap;
    @BindView(R.id.input_wrap)
    LinearLayout inputWrap;

    /**
     * Optional. When set, it receives the comment the server returns after a successful post, and
     * whether it is set also decides which of the two tracking events is sent.
     */
    private SaveClick saveClick;
    /**
     * False while the input panel is visible. showShare sets it, and nothing resets it, so after
     * that every confirm tap dismisses the dialog.
     */
    private boolean isShare = false;

    /**
     * Copied into every posted comment, so it should be set before confirm is tapped with text;
     * otherwise the comment is sent with a null vid.
     */
    private String vid;

    /**
     * Receives the wechat, circle and sina taps unchanged. onClick calls it directly, so it must
     * be set before the share panel is used.
     */
    public View.OnClickListener listener;


    public BeautifulDanMakuDialog(Context context) {
        // Applies the dialog style from resources; the two-argument constructor takes any theme
        // instead.
        super(context, R.style.MyDialog);
    }

    public BeautifulDanMakuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setSaveClick(SaveClick saveClick) {
        this.saveClick = saveClick;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_danmakudialog);
        // The bound views exist only after this runs, so input, confirm and both wraps are null
        // until the dialog has been created, normally by show().
        ButterKnife.bind(this);
    }


    /**
     * Confirm runs the post-or-share logic, and each share button forwards the same view to the
     * listener, which can tell them apart by id.
     */
    @OnClick({R.id.confirm, R.id.wechat, R.id.circle, R.id.sina})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                if (isShare) {
                    this.dismiss();
                } else {
                    // Empty input skips the network call altogether and shows the share panel as
                    // if the post had succeeded.
                    if (TextUtils.isEmpty(input.getText().toString())) {
                        showShare();
                    } else {
                        // The button stays disabled until the request returns, so a second tap
                        // cannot post the same text twice. Both callbacks enable it again and
                        // relabel it.
                        confirm.setEnabled(false);
                        confirm.setText("发布中...");
                        sendComment();
                    }
                }
                break;
            case R.id.wechat:
                listener.onClick(view);
                break;
            case R.id.circle:
                listener.onClick(view);
                break;
            case R.id.sina:
                listener.onClick(view);
                break;
        }
    }


    /**
     * Builds a comment marked as barrage, with the sender, text and vid, and posts it
     * asynchronously. Only a success moves the dialog on to the share panel.
     */
    private void sendComment() {
        Comment comment = new Comment();
        comment.setSender(getSendUserifno(MyApplication.getInstance().getUserInfo()));
        comment.setContent(input.getText().toString());
        comment.setBarrage(true);
        comment.setVid(vid);
        Call<BaseResult<Comment>> result = RetroHelper.createVirus().postComment(comment);
        result.enqueue(new Callback<BaseResult<Comment>>() {
            @Override
            public void onResponse(Call<BaseResult<Comment>> call, Response<BaseResult<Comment>> response) {
                confirm.setEnabled(true);
                confirm.setText("完成");
                if (response.isSuccessful()) {
                    // An HTTP success can still carry an error code in the response head. Only
                    // code 200 counts; any other code shows the server's message and leaves the
                    // input panel up for another try.
                    if (response.body().getHead().getCode() == 200) {
                        CommonUtils.showToast(getContext(), "发布成功");
                        // Calling onSave with the returned comment lets the caller add it to its
                        // own list. The tracking event differs depending on whether a caller
                        // registered for that.
                        if (saveClick != null) {
                            saveClick.onSave(response.body().getData());
                            TrackingUtils.track(getContext(), "PP-S104卡片详情页加速-填写弹幕", null);
                        } else {
                            TrackingUtils.track(getContext(), "PP-S103首页加速-填写弹幕", null);
                        }
                        showShare();
                    } else {
                        CommonUtils.showToast(getContext(), response.body().getHead().getMsg());
                    }
                } else {
                    CommonUtils.showToast(getContext(), "提交失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResult<Comment>> call, Throwable t) {
                CommonUtils.showToast(getContext(), "提交失败");
                confirm.setEnabled(true);
                confirm.setText("完成");
            }
        });
    }

    /**
     * Copies only the user id, nickname and avatar url into a new Userinfo, so the sender embedded
     * in the comment carries just those three fields and not the whole profile.
     */
    private Userinfo getSendUserifno(Userinfo mine) {
        Userinfo userinfo = new Userinfo<>();
        userinfo.setUser_id(mine.getUser_id());
        userinfo.setNickname(mine.getNickname());
        userinfo.setHeadimgurl(mine.getHeadimgurl());
        return userinfo;
    }

    /**
     * Hides the input panel, shows the share buttons and relabels confirm. Setting isShare is what
     * turns the next confirm tap into a dismiss.
     */
    public void showShare() {
        isShare = true;
        confirm.setText("OK");
        inputWrap.setVisibility(View.GONE);
        shareWrap.setVisibility(View.VISIBLE);
    }

    public interface SaveClick {
        void onSave(Comment comment);
    }
}
