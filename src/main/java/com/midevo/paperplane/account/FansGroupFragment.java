/*
 * Shows the fans group text from MyApplication as a QR code in a dialog, and lets the user save
 * that picture to the gallery or send the text to a WeChat chat. onCreateView encodes the bitmap
 * once and keeps it in a field. The save branch of onClick reuses that bitmap, while send rebuilds
 * its message from the application's text on each tap.
 */
package com.midevo.paperplane.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageSaver;
import com.midevo.paperplane.utils.qrcode.QrCodeGenerator;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

/**
 * The fans group (MyApplication.getFansGroup(), from the remote config) as a QR code to scan in
 * WeChat: save puts the code into the gallery, send hands the group to a WeChat friend.
 */
public class FansGroupFragment extends DialogFragment {
    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.send)
    TextView send;

    /**
     * Set in onCreateView. The save branch checks it for null before touching the content
     * resolver.
     */
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, so the theme is applied here
        // rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans_group, container, false);
        ButterKnife.bind(this, view);
        // Encoding runs on the main thread each time the view is created, using a builder left at
        // its defaults.
        bitmap = new QrCodeGenerator.Builder().build().generate(MyApplication.getInstance().getFansGroup());
        qrcode.setImageBitmap(bitmap);
        return view;
    }

    @OnClick({R.id.save, R.id.send, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // The && short-circuit skips the insert when there is no bitmap. saved is true
                // only when a bitmap exists and the insert returns a non-null result, so either a
                // missing bitmap or a failed insert gives the failure toast.
                boolean saved = bitmap != null
                        && ImageSaver.insertImage(getContext().getContentResolver(), bitmap, "fans_group.jpeg", "") != null;
                CommonUtils.showToast(getContext(), saved ? "已保存到相册" : "保存失败");
                break;
            case R.id.send:
                // Sends the group as plain text, with the description repeating it. WXSceneSession
                // targets a single chat rather than Moments.
                WXTextObject text = new WXTextObject();
                text.text = MyApplication.getInstance().getFansGroup();
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = text;
                msg.description = text.text;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "text";
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApplication.getInstance().getWxApi().sendReq(req);
                break;
            // Back only closes the dialog; nothing is saved or sent.
            case R.id.back:
                dismiss();
                break;
        }
    }
}
