/*
 * Second step of phone binding: a dialog where the user enters a four-character code sent to the
 * number given through setPhoneNumber. initViews, reached through the presenter from
 * onViewCreated, starts a 60-second resend countdown, opens the keyboard and mirrors the input
 * into four digit boxes. A resend tap disables the countdown label and asks the presenter for a
 * new code, and onCodeSent restarts the timer. On success the dialog records a mobile-number
 * identity on the current user, saves and posts it, and closes itself and, through the close
 * listener, the caller.
 */
package com.midevo.paperplane.account.bindPhone;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.AccountProvider;
import com.midevo.paperplane.network.model.Valid;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class BindPhoneB extends DialogFragment implements BindPhoneContract.BindPhoneView {

    @BindView(R.id.to_phone)
    TextView toPhone;
    @BindView(R.id.num_1)
    TextView num1;
    @BindView(R.id.num_2)
    TextView num2;
    @BindView(R.id.num_3)
    TextView num3;
    @BindView(R.id.num_4)
    TextView num4;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.count_down)
    TextView countDown;
    @BindView(R.id.sign_up)
    Button signUp;

    private ProgressDialog progressDialog;

    /**
     * Read by the resend request and by onSuccess; it stays null if setPhoneNumber was never
     * called.
     */
    private String phoneNumber;

    private View.OnClickListener closeListener;

    private BindPhoneContract.CodeVerifier presenter;

    private InputMethodManager inputMethodManager;

    /**
     * Each startCountDown replaces this, and onDestroy cancels whichever timer is current.
     */
    private CountDownTimer countDownTimer;

    /**
     * Must be set before show(). onSuccess calls it directly.
     */
    public void setOnCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setPhoneNumber(String number) {
        this.phoneNumber = number;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the window from resizing when the keyboard opens. initViews later switches the
        // keyboard to always visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View view = inflater.inflate(R.layout.fragment_sign_b, null);
        ButterKnife.bind(this, view);
        presenter = new BindPhonePresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from writing to views after the dialog has been
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_up:
                // afterTextChanged enables sign_up only when the input holds exactly four
                // characters.
                presenter.verifyCode(input.getText().toString());
                break;
            case R.id.backImageView:
                dismiss();
                break;
            case R.id.num_lay:
                // Relies on inputMethodManager, which is assigned in initViews.
                inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_FORCED);
                break;
        }
    }

    @OnClick(R.id.count_down)
    public void onClick() {
        // The label stays disabled until a countdown's onFinish enables it again, which blocks
        // repeated resend taps.
        countDown.setEnabled(false);
        Valid valid = new Valid();
        valid.setMobile_number(phoneNumber);
        valid.setType("bindMobileNumber");
        presenter.sendCode(valid);
    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void initViews() {
        // Never shown in this class; onSuccess and showError dismiss it, so they rely on initViews
        // having run first.
        progressDialog = new ProgressDialog(getContext());
        // The first countdown starts here because BindPhoneA already sent the code before it
        // opened this dialog.
        countDown.setText("60s 后可重发验证短信");
        startCountDown();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_FORCED);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each length from 0 to 4 rewrites all four boxes, so deletions clear the trailing
                // ones. For input "12", num1 shows 1, num2 shows 2, and num3 and num4 are emptied.
                // Lengths above four match no case and leave the boxes unchanged.
                switch (s.length()) {
                    case 0:
                        num1.setText("");
                        num2.setText("");
                        num3.setText("");
                        num4.setText("");
                        break;
                    case 1:
                        num1.setText(s.charAt(0) + "");
                        num2.setText("");
                        num3.setText("");
                        num4.setText("");
                        break;
                    case 2:
                        num1.setText(s.charAt(0) + "");
                        num2.setText(s.charAt(1) + "");
                        num3.setText("");
                        num4.setText("");
                        break;
                    case 3:
                        num1.setText(s.charAt(0) + "");
                        num2.setText(s.charAt(1) + "");
                        num3.setText(s.charAt(2) + "");
                        num4.setText("");
                        break;
                    case 4:
                        num1.setText(s.charAt(0) + "");
                        num2.setText(s.charAt(1) + "");
                        num3.setText(s.charAt(2) + "");
                        num4.setText(s.charAt(3) + "");
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit: exactly four characters enable sign_up, so both three
                // and five characters disable it.
                if (s.length() == 4) {
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle);
                    signUp.setEnabled(true);
                } else {
                    signUp.setEnabled(false);
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                }
            }
        });
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onCodeSent() {
        countDown.setText("60s 后可重发验证短信");
        startCountDown();
    }

    @Override
    public void onSuccess() {
        progressDialog.dismiss();
        // The application's context: the reply can come after this dialog was closed.
        CommonUtils.showToast(MyApplication.getInstance(), "绑定成功");
        // The caller's close listener runs first; with BindPhoneA as the caller, it dismisses that
        // dialog too.
        closeListener.onClick(getView());
        dismiss();
        AccountProvider accountProvider = new AccountProvider();
        accountProvider.setProvider("mobile_number");
        accountProvider.setMobile_number(phoneNumber);
        // The identity list is null when the user has none stored yet, so a new list is created
        // with this provider as its first entry.
        if (MyApplication.getInstance().getUserInfo().getIdentities() == null) {
            List<AccountProvider> identities = new ArrayList<>();
            identities.add(accountProvider);
            MyApplication.getInstance().getUserInfo().setIdentities(identities);
        } else {
            MyApplication.getInstance().getUserInfo().getIdentities().add(accountProvider);
        }
        // Saving after the list change persists the new identity, and the RxBus post then lets
        // subscribers elsewhere react to the binding.
        MyApplication.getInstance().saveLastUser(MyApplication.getInstance().getUserInfo());
        RxBus.getInstance().post(accountProvider);
    }

    @Override
    public void showError(String msg) {
        progressDialog.dismiss();
        CommonUtils.showToast(MyApplication.getInstance(), msg);
    }

    private void startCountDown() {
        // Counts down 60000 ms in 1000 ms steps. onTick shows whole seconds left by integer
        // division, so 59400 ms remaining shows as 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                System.out.println(millisUntilFinished / 1000);
                countDown.setText(millisUntilFinished / 1000 + "s 后可重发验证短信");
            }

            @Override
            public void onFinish() {
                // Enables the resend label again after onClick() disabled it.
                countDown.setEnabled(true);
                countDown.setText("重发验证短信");
            }
        }.start();
    }
}
