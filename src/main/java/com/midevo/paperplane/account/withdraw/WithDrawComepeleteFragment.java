/*
 * Shows a withdrawal receipt: the withdrawn amount, the user's nickname, the time from the payment
 * info and the remaining balance. The caller must set the amount string and the WXPayInfo before
 * the view is created, and both are saved and restored across recreation. Back and next both just
 * dismiss the dialog.
 */
package com.midevo.paperplane.account.withdraw;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.WXPayInfo;
import com.midevo.paperplane.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithDrawComepeleteFragment extends DialogFragment {

    @BindView(R.id.sum_withdraw) TextView sumWithdraw;
    @BindView(R.id.result_money) TextView resultMoney;
    @BindView(R.id.account) TextView account;
    @BindView(R.id.time) TextView time;
    /**
     * Decimal text parsed with Double.parseDouble in updateViews, so a null or non-numeric value
     * throws there.
     */
    private String withdrawAmount;
    private WXPayInfo payInfo;

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public void setPayInfo(WXPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        if (savedInstanceState != null) {
            withdrawAmount = savedInstanceState.getString("withdrawAmount");
            // payInfo travels through the bundle as a Serializable, together with the amount
            // string.
            payInfo = (WXPayInfo) savedInstanceState.getSerializable("payInfo");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("withdrawAmount", withdrawAmount);
        outState.putSerializable("payInfo", payInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw_finish, null );
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateViews();
    }

    private void updateViews() {
        sumWithdraw.setText("¥" + CommonUtils.formatDecimal(
                Double.parseDouble(withdrawAmount)));
        account.setText(MyApplication.getInstance()
                .getUserInfo().getNickname());
        // Time is shown as two-digit year/month/day with 24-hour hours and minutes; the timestamp
        // is passed to Date, which reads it as milliseconds since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
        time.setText(sdf.format(new Date(payInfo.getTimestamp())));

        // The balance is divided by 1000.0 before formatting, so 8000 is shown from 8.0.
        String balance = CommonUtils.formatDecimal(
                payInfo.getBalance() / 1000.0);
        resultMoney.setText("¥" + balance);


    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @OnClick public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                dismiss();
                break;
            // Next does the same as back: both only dismiss.
            case R.id.next:
                dismiss();
                break;
        }
    }
}
