/*
 * A custom-styled dialog with a text field. Confirm passes the typed text to the SaveClick
 * callback, and both buttons then close the dialog.
 */
package com.midevo.paperplane.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;

/**
 * Input dialog for a new nickname: save hands the typed text to the SaveClick and closes, cancel
 * closes.
 */
public class BeautifulInputDialog extends Dialog {

    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.confirm)
    TextView confirm;

    private SaveClick saveClick;

    public BeautifulInputDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setSaveClick(SaveClick saveClick) {
        this.saveClick = saveClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        // Views are bound only after setContentView, so input exists only once the dialog has been
        // created.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            // setSaveClick must be called before confirm is tapped. The text is passed untrimmed
            // and may be empty.
            saveClick.onSave(input.getText().toString());
        }
        // Dismiss runs after the callback, for both confirm and cancel.
        dismiss();
    }

    public interface SaveClick {
        void onSave(String nickName);
    }
}
