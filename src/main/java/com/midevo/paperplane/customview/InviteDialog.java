/*
 * Full-screen invite dialog: onCreate shows the invite hint and the invite code taken from the
 * application object, and the share buttons send the invite out. The two WeChat buttons build a
 * text request and send it straight through the app's WeChat API. Weibo, QQ and Qzone only post
 * the matching share platform on the RxBus, for whichever subscriber does the sharing. Back closes
 * the dialog; the share buttons leave it open.
 */
package com.midevo.paperplane.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.RxBus;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Desc :分享页面
 */
public class InviteDialog extends Dialog {

    @BindView(R.id.invite_code)
    TextView inviteCode;
    @BindView(R.id.invite_hint)
    TextView inviteHint;
    public InviteDialog(Context context) {
        super(context,R.style.MyDialog);
    }

    public InviteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    private String shareContent;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_invite);
        // Set after setContentView so the window fills the screen in both directions instead of
        // wrapping the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        inviteHint.setText(MyApplication.getInstance().getInviteContent());

        // spaces out the characters of the code for display
        String  temp="";
        // Example: a code of AB12 builds "A B 1 2 ", and trim then removes the trailing space.
        for (int i=0;i<MyApplication.getInstance().getInviteShareTitle().length();i++){
            temp=temp+MyApplication.getInstance().getInviteShareTitle().charAt(i)+" ";
        }
        temp=temp.trim();

        inviteCode.setText(temp);

    }

    @OnClick({R.id.back, R.id.wechat, R.id.circle, R.id.weibo, R.id.qq, R.id.qzone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
            case R.id.wechat:
                shareAction(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.circle:
                shareAction(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.weibo:
                RxBus.getInstance().post(SHARE_MEDIA.SINA);
                break;
            case R.id.qq:
                RxBus.getInstance().post(SHARE_MEDIA.QQ);
                break;
            case R.id.qzone:
                RxBus.getInstance().post(SHARE_MEDIA.QZONE);
                break;

        }
    }

    /**
     * The scene picks the target: WXSceneSession sends to a chat, WXSceneTimeline posts to the
     * timeline.
     */
    private void shareAction(int scene) {
        WXTextObject textObject=new WXTextObject();
        // Every XXX in the share content is replaced by the user's nickname, and the invite code
        // is then appended directly, with no separator.
        textObject.text= MyApplication.getInstance().getInviteShareContent().replace("XXX",MyApplication.getInstance().getUserInfo().getNickname())+MyApplication.getInstance().getInviteShareTitle();
        WXMediaMessage msg=new WXMediaMessage();
        msg.mediaObject=textObject;
        // The description carries the same text as the message body.
        msg.description=textObject.text;
        SendMessageToWX.Req req=new SendMessageToWX.Req();
        req.transaction="text";
        req.message=msg;
        req.scene=scene;
        MyApplication.getInstance().getWxApi().sendReq(req);
    }
}
