/*
 * Confirmation dialog whose texts, one-button mode and message visibility are stored by setters
 * and applied to the views only in onCreate, which runs on first show. All setters must therefore
 * be called before show; later changes do not reach the screen. The type picks between two
 * layouts, both of which must contain the bound ids. The buttons report back through ButtonClick.
 */
package com.midevo.paperplane.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;

public class BeautifulConfirmDialog extends Dialog {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.mid_line)
    ImageView midLine;

    /**
     * Empty defaults leave a label blank when its setter is never called.
     */
    private String titleTxt = "";
    private String msgTxt = "";
    private String confirTxt = "";
    private String cancelTxt = "";

    private ButtonClick click;

    private boolean isOneBtn = false;

    public void setOneBtn(boolean oneBtn) {
        isOneBtn = oneBtn;
    }

    /**
     * Passed straight to View.setVisibility; the default 0 equals View.VISIBLE.
     */
    private int msgVisible;

    public void setMsgVisible(int msgVisible) {
        this.msgVisible = msgVisible;
    }

    public void setClick(ButtonClick click) {
        this.click = click;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }

    public void setConfirTxt(String confirTxt) {
        this.confirTxt = confirTxt;
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
    }

    public BeautifulConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public BeautifulConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * 0 selects the plain confirm layout; any other value selects the WeChat bind layout.
     */
    public int type =0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(type==0?R.layout.dialog_confirmdialog:R.layout.dialog_wechat_bind);
        ButterKnife.bind(this);

        // With both turned off, back presses and outside taps cannot close the dialog; only the
        // buttons can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        title.setText(titleTxt);
        msg.setText(msgTxt);
        cancel.setText(cancelTxt);
        confirm.setText(confirTxt);
        msg.setVisibility(msgVisible);
        // One-button mode hides confirm and the divider between the two buttons, leaving only
        // cancel.
        if (isOneBtn) {
            confirm.setVisibility(View.GONE);
            midLine.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.confirm)
    void setConfirm() {
        // Confirm never dismisses by itself; the onPositive callback has to close the dialog.
        if (click != null)
            click.onPositive();
    }

    @OnClick(R.id.cancel)
    void setCancel() {
        // With a callback set, closing is left to onNavitive; without one, cancel simply
        // dismisses.
        if (click != null)
            click.onNavitive();
        else {
            BeautifulConfirmDialog.this.dismiss();
        }
    }

    public interface ButtonClick {

        void onPositive();

        void onNavitive();

    }




}
