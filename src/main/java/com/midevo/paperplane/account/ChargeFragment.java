package com.midevo.paperplane.account;

import android.content.DialogInterface;
import android.os.Bundle;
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

public class ChargeFragment extends DialogFragment {
    private ChargeListener listener;

    @BindView(R.id.cancelTextView)
    View cancelTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(BitmapUtils.dpToPx(getContext(), 275.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @OnClick(R.id.cancelTextView)
    public void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @OnClick({R.id.mileage100View, R.id.mileage500View, R.id.mileage1000View})
    public void onCharge(View view) {
        if (listener != null) {
            switch (view.getId()) {
                case R.id.mileage100View:
                    TrackingUtils.track(getContext(), "PP-S022充值里程-1元购买", null);
                    listener.onChargeSelected(100);
                    break;
                case R.id.mileage500View:
                    TrackingUtils.track(getContext(), "PP-S023充值里程-5元购买", null);
                    listener.onChargeSelected(500);
                    break;
                case R.id.mileage1000View:
                    TrackingUtils.track(getContext(), "PP-S024充值里程-10元购买", null);
                    listener.onChargeSelected(1000);
                    break;
            }
        }
        dismiss();
    }

    public static interface ChargeListener {
        void onCancel();

        void onChargeSelected(int money);
    }
}
