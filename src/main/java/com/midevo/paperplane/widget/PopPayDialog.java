/*
 * Full-screen dialog for a payment prompt or its outcome. The caller sets payState before showing,
 * and onCreateView uses it to hide the pay section and, for some states, change the logo and its
 * text. payState is kept in saved state, but the pay listener is not. The pay button runs the
 * listener, if any, then dismisses; cancel only dismisses.
 */
package com.midevo.paperplane.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.midevo.paperplane.R;

public class PopPayDialog extends DialogFragment {


    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.pay_wrap)
    RelativeLayout payWrap;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.logo_info)
    TextView logoInfo;
    private Unbinder unbinder;
    /**
     * 0 leaves the layout unchanged; 1 hides the pay section; 2 hides it and shows the fail image
     * and text; 3 hides it and changes only the text. Any other value behaves like 0.
     */
    private int payState = 0;

    /**
     * Call before the view is created; payState is read only in onCreateView.
     */
    public void setPayState(int payState) {
        this.payState = payState;
    }

    /**
     * Not saved in the Bundle, so it is null after the system recreates the dialog.
     */
    private View.OnClickListener payListener;


    /**
     * Must be set before pay can be tapped; a dialog recreated by the system has none, and its pay
     * only dismisses.
     */
    public void setPayListener(View.OnClickListener listener) {
        this.payListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
        if (savedInstanceState != null) {
            // Restores the state written by onSaveInstanceState, so a recreated dialog shows the
            // same variant.
            payState = savedInstanceState.getInt("payState");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("payState", payState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden and stops the window from resizing for it.
        getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View view = inflater.inflate(R.layout.dialog_pay, null);
        unbinder = ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, since it uses the bound views.
        switch (payState) {
            case 1:
                payWrap.setVisibility(View.GONE);
                break;
            case 2:
                payWrap.setVisibility(View.GONE);
                logo.setImageResource(R.drawable.speedup_fail);
                logoInfo.setText("支付失败");
                break;
            case 3:
                // Only the text changes, so the logo keeps the image from the layout.
                payWrap.setVisibility(View.GONE);
                logoInfo.setText("支付成功");
                break;
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        // Fills the whole screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.pay, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay:
                // The listener runs before dismiss, while the dialog is still attached, and
                // receives the pay view.
                if (payListener != null) {
                    payListener.onClick(view);
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
