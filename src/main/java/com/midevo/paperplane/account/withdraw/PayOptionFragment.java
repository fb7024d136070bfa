/*
 * Shows the user's balance and withdrawal limit in a full-screen dialog and lets the user
 * withdraw, top up through WeChat Pay, or go back. The caller sets the balance with setAmount
 * before showing. The balance is saved across recreation and refreshed from BalanceEvent messages
 * on RxBus, which onCreate subscribes to and onDestroy releases. Withdrawing needs a mobile
 * identity; otherwise a bind-phone prompt appears, and an AccountProvider event later opens the
 * withdrawal dialog. Top-up results and failures appear as a short-lived PopPayDialog.
 */
package com.midevo.paperplane.account.withdraw;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.account.bindPhone.BindPhoneA;
import com.midevo.paperplane.account.bindPhone.PopBindPhoneDialog;
import com.midevo.paperplane.customview.BeautifulChargeDialog;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.AccountProvider;
import com.midevo.paperplane.network.model.WXPayInfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.widget.PopPayDialog;
import com.tencent.mm.sdk.modelpay.PayReq;

import rx.Subscription;
import rx.functions.Action1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayOptionFragment extends DialogFragment {

    @BindView(R.id.money) TextView money;
    @BindView(R.id.limit) TextView limit;
    private RetroHelper.WXPayModule wxPayModule = RetroHelper.createWXPay();
    /**
     * Held so onDestroy can unsubscribe from the RxBus stream; null before onCreate and after
     * onDestroy.
     */
    private Subscription subscription = null;
    /**
     * Balance shown in the money text after formatting with CommonUtils.formatDecimal and a ¥
     * prefix.
     */
    private double amount;

    /**
     * Must be called before the dialog is shown; after recreation the value saved in
     * onSaveInstanceState replaces it.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        if (savedInstanceState != null) {
            amount = savedInstanceState.getDouble("amount");
        }
        subscription =
                RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
                    @Override public void call(Object o) {
                        // An AccountProvider event (a phone just bound) opens WithDrawFragment with
                        // the current amount.
                        if (o instanceof AccountProvider) {
                            // The withdrawal dialog is only opened while this dialog's child
                            // fragment manager holds no fragments, and it is added to the parent
                            // fragment manager with the tag dialog.
                            if (getChildFragmentManager().getFragments().isEmpty()) {

                                WithDrawFragment w = new WithDrawFragment();
                                w.setBalance(amount);
                                FragmentTransaction fm =
                                        getFragmentManager()
                                                .beginTransaction();
                                fm.add(w, "dialog");
                                fm.commit();
                            }
                        }
                        // A balance of -1 is handled as a failure and shows pay state 2, the same
                        // state every failed charge uses. Any other value is divided by 1000.0, so
                        // 12500 becomes 12.5, is shown, and is followed by state 3.
                        if (o instanceof BalanceEvent) {
                            if (((BalanceEvent) o).getBalance()
                                    == -1) {
                                showPayResult(2);
                            } else {
                                amount = ((BalanceEvent) o).getBalance() / 1000.0;
                                String s = CommonUtils.formatDecimal(amount);
                                money.setText("¥" + s);
                                showPayResult(3);
                            }
                        }
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving amount lets onCreate restore the balance when the system recreates the dialog,
        // since setAmount is not called again then.
        outState.putDouble("amount", amount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, null );
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after ButterKnife.bind in onCreateView, so the bound text views exist
        // when they are filled.
        updateAmountViews();
    }

    private void updateAmountViews() {
        String s = CommonUtils.formatDecimal(amount);
        money.setText("¥" + s);
        // The limit text is taken unchanged from MyApplication.getWithdrawLimit.
        limit.setText(MyApplication.getInstance().getWithdrawLimit());
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops later bus events from touching this dialog's views or fragment
        // manager after it is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @OnClick public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                dismiss();
                break;
            case R.id.withdraw:
                // Without a mobile identity the user is first asked to bind a phone; its bind
                // button opens BindPhoneA, and the AccountProvider handler in onCreate opens
                // WithDrawFragment when such an event arrives.
                if (CommonUtils.hasMobileIdentity()) {
                    WithDrawFragment w = new WithDrawFragment();
                    w.setBalance(amount);
                    w.show(getFragmentManager(), "dialog");
                } else {
                    PopBindPhoneDialog bindPhoneDialog =
                            new PopBindPhoneDialog();
                    bindPhoneDialog.setBindListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            new BindPhoneA()
                                    .show(getFragmentManager(), "dialog");
                        }
                    });
                    bindPhoneDialog.show(getFragmentManager(), "dialog");
                }
                break;
            case R.id.charge:
                BeautifulChargeDialog dialog = new BeautifulChargeDialog(getContext());
                // The fixed top-up choices are 100, 500 and 1000 fen, sent to the charge call as
                // strings.
                dialog.setClick(new BeautifulChargeDialog.ButtonClick() {
                    @Override public void onOne() {
                        requestWXPay(100);
                    }

                    @Override public void onTwo() {
                        requestWXPay(500);
                    }

                    @Override public void onThree() {
                        requestWXPay(1000);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * The int parameter shadows the amount field, so every use of amount inside this method is the
     * top-up value, not the balance.
     */
    private void requestWXPay(final int amount) {
        RetroHelper.createWXPay().charge(amount + "")
                .enqueue(new Callback<BaseResult<WXPayInfo>>() {
                    @Override public void onResponse(Call<BaseResult<WXPayInfo>> call, Response<BaseResult<WXPayInfo>> response) {
                        if (response.isSuccessful()) {
                            // Only a successful HTTP response with head code 200 and non-null data
                            // sends a payment request. Non-200 codes, HTTP errors and network
                            // failures each show pay state 2, while null data shows nothing.
                            if (response.body().getHead().getCode() == 200) {
                                if (PayOptionFragment.this != null) {
                                    WXPayInfo data = response.body().getData();
                                    if (data != null) {
                                        PayReq req = new PayReq();
                                        req.appId = data.getAppid();

                                        req.partnerId = data.getPartnerid();
                                        req.prepayId = data.getPrepayid();
                                        // Sign=WXPay is the fixed package value the WeChat Pay SDK
                                        // expects for app payments.
                                        req.packageValue = "Sign=WXPay";
                                        req.nonceStr = data.getNoncestr();
                                        req.timeStamp = data.getTimestamp() + "";
                                        req.sign = data.getPaysign();
                                        // extData carries the top-up value times ten, so a 500
                                        // choice sends 5000.
                                        req.extData =
                                                amount * 10 + "";

                                        // sendReq hands the request to the WeChat app; the payment
                                        // outcome is not handled in this callback.
                                        MyApplication.getInstance()
                                                .getWxApi()
                                                .sendReq(req);
                                    }
                                }
                            } else {
                                showPayResult(2);
                            }
                        } else {
                            showPayResult(2);
                        }
                    }

                    @Override public void onFailure(Call<BaseResult<WXPayInfo>> call, Throwable t) {
                        showPayResult(2);
                    }
                });
    }

    /**
     * Runs only while the fragment is added, since it needs getFragmentManager and the bound
     * views. The result dialog is added through a transaction and dismissed 1500 ms later by a
     * callback posted on the money view.
     */
    private void showPayResult(final int state) {
        if (PayOptionFragment.this != null && PayOptionFragment.this.isAdded()) {
            final PopPayDialog f = new PopPayDialog();
            f.setPayState(state);

            FragmentTransaction fm = PayOptionFragment.this.getFragmentManager()
                    .beginTransaction();
            fm.add(f, "dialog");
            fm.commit();

            money.postDelayed(new Runnable() {
                @Override public void run() {
                    f.dismiss();
                }
            }, 1500);
        }
    }
}
