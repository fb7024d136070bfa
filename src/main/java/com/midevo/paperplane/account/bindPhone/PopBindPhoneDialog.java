/*
 * Dialog with two actions: pay runs the listener given to setBindListener and then closes the
 * dialog, while cancel and touches outside the dialog only close it. onCreateDialog sets the
 * window background, a full-width and wrap-height size, the animations and outside-touch
 * cancelling. onCreateView keeps the keyboard hidden and binds the clicks, and the Unbinder it
 * gets is released in onDestroyView.
 */
package com.midevo.paperplane.account.bindPhone;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.midevo.paperplane.R;

public class PopBindPhoneDialog extends DialogFragment {

    private View.OnClickListener bindListener;

    /**
     * Kept from ButterKnife.bind so that onDestroyView can detach the click listeners when the
     * view is torn down.
     */
    private Unbinder unbinder;

    private int selectedIndex = 0;

    public void setBindListener(View.OnClickListener listener) {
        this.bindListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is already set here because DialogFragment builds the dialog in
        // onCreateDialog before onCreateView runs. These flags keep the keyboard hidden and the
        // layout unmoved.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_NOTHING);
        View view = inflater.inflate(R.layout.dialog_bindphone, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                // bindListener must be set before pay is tapped. It runs before dismiss.
                bindListener.onClick(v);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
