/*
 * Dialog offering three choices and a cancel button; a tap on any of them goes through onClick,
 * which calls the matching ButtonClick method and then closes the dialog.
 */
package com.midevo.paperplane.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;

public class BeautifulChargeDialog extends Dialog {


    public BeautifulChargeDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public BeautifulChargeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    private ButtonClick click;

    private boolean isOneBtn = false;
    private int msgVisible;

    public void setOneBtn(boolean oneBtn) {
        this.isOneBtn = oneBtn;
    }

    public void setMsgVisible(int msgVisible) {
        this.msgVisible = msgVisible;
    }

    public void setClick(ButtonClick click) {
        this.click = click;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charge);
        // Binding must follow setContentView so that the four button ids exist in the window.
        ButterKnife.bind(this);



    }

    @OnClick({R.id.one, R.id.two, R.id.three, R.id.cancel})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.one:
                click.onOne();
                break;
            case R.id.two:
                click.onTwo();
                break;
            case R.id.three:
                click.onThree();
                break;
        }

        // Reached for every button, so cancel just closes the dialog with no callback, and each
        // option closes it right after its callback.
        this.dismiss();

    }




    /**
     * Callback given through setClick, with one method per option button; it must be set before
     * any option is tapped.
     */
    public interface ButtonClick {

        void onOne();

        void onTwo();

        void onThree();

    }

}
