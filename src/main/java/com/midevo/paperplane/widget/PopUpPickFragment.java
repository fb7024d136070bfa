/*
 * A bottom-of-screen dialog with up to two option rows and a cancel row. The dialog uses the full
 * screen width. Each option row runs the caller's listener at its index, and cancel only closes
 * the dialog. setListeners must be called before the view is created, because onCreateView reads
 * the list's size.
 */
package com.midevo.paperplane.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevo.paperplane.R;

import java.util.List;

/**
 * Bottom sheet that asks where a photo comes from. Listener 0 is the camera, 1 the album; each
 * choice closes the sheet first. A sheet with one listener shows one choice, named by setTitleRes.
 */
public class PopUpPickFragment extends DialogFragment {

    /**
     * Index 0 serves the camera row and index 1 the album row. The album row is bound even when
     * the list has one entry, but it is then GONE and cannot be tapped.
     */
    private List<View.OnClickListener> listeners;
    /**
     * Zero keeps the layout's own text on the first row.
     */
    private int titleRes;

    public void setListeners(List<View.OnClickListener> listeners) {
        this.listeners = listeners;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This takes effect only because it runs before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_pick, container, false);
        bind(view.findViewById(R.id.camera), 0);
        bind(view.findViewById(R.id.album), 1);
        if (titleRes != 0) {
            ((TextView) view.findViewById(R.id.camera)).setText(titleRes);
        }
        // A list of size 1 or 0 hides the album row, and any larger list shows it.
        view.findViewById(R.id.album).setVisibility(listeners.size() > 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart, once the dialog's window exists, so the width fills the screen
        // while the height follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bind(View option, final int index) {
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is already closing when the listener gets the tapped view.
                dismiss();
                listeners.get(index).onClick(v);
            }
        });
    }
}
