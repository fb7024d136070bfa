/*
 * Shows a dialog fragment with the fragment_video_create layout. It focuses the desc field and
 * asks for the soft keyboard as soon as the view is built. The back key does not close the dialog,
 * because the dialog's back handler is replaced with an empty one.
 */
package com.midevo.paperplane.card_create;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midevo.paperplane.R;

public class Test extends DialogFragment {
    @BindView(R.id.desc)
    EditText desc;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created for getTheme in onCreateDialog to
        // return this style.
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {

            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_create, null);
        ButterKnife.bind(this, view);

        // Focus is set first so that the keyboard request below targets desc; SHOW_IMPLICIT is
        // only a request, and the system may decline to show the keyboard.
        desc.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(desc, InputMethodManager.SHOW_IMPLICIT);

        return view;
    }

}
