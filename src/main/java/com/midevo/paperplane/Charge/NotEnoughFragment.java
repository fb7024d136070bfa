/*
 * Shows a small, untitled, cancelable dialog that offers three charge amounts and a cancel action,
 * and reports the choice through ChargeListener. The generated binding wires the three amount
 * views to onCharge and the cancel view to cancel. Each of those paths notifies the listener when
 * one is set and then dismisses. Closing by back press or by touching outside goes through the
 * OnCancelListener installed in onResume instead, so each way of closing reports a single
 * callback.
 */
package com.midevo.paperplane.Charge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.BitmapUtils;
import com.midevo.paperplane.utils.TrackingUtils;

public class NotEnoughFragment extends DialogFragment {
    @BindView(R.id.cancelTextView)
    View cancelTextView;
    private ChargeListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme that goes with the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notenough, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set after the dialog has been created and shown, so the size applies to its live window:
        // 275dp converted to pixels for the screen density, with height following the content.
        getDialog().getWindow().setLayout(
                BitmapUtils.dpToPx(getContext(), 275.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Back or outside cancel reports onCancel, the same as the cancel button.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

    }

    /**
     * dismiss() does not fire the OnCancelListener, so onCancel is reported once here and not
     * again.
     */
    @OnClick(R.id.cancelTextView)
    public void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();

    }

    @OnClick({R.id.mileage100View, R.id.mileage500View, R.id.mileage1000View})
    public void onCharge(View v) {
        if (listener != null) {
            // Each amount view maps to a fixed amount for onChargeSelected (100, 500 or 1000), and
            // its tracking event is sent first; any other id matches no case and only dismisses.
            switch (v.getId()) {
                case R.id.mileage100View:
                    TrackingUtils.track(getContext(), "PP-S019点击加速-点击充值-1元购买", null);
                    listener.onChargeSelected(100);
                    break;
                case R.id.mileage500View:
                    TrackingUtils.track(getContext(), "PP-S020点击加速-点击充值-5元购买", null);
                    listener.onChargeSelected(500);
                    break;
                case R.id.mileage1000View:
                    TrackingUtils.track(getContext(), "PP-S021点击加速-点击充值-10元购买", null);
                    listener.onChargeSelected(1000);
                    break;
            }
        }
        // Runs with or without a listener; dismiss does not trigger the OnCancelListener, so a
        // selection never also reports a cancel.
        dismiss();
    }


    /**
     * onChargeSelected receives the amount tied to the tapped view, and onCancel is called on
     * every cancel path.
     */
    public interface ChargeListener {

        void onChargeSelected(int amount);

        void onCancel();

    }
}
