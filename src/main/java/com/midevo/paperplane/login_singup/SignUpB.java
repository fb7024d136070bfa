/*
 * Second sign-up step: the user types a four-digit SMS code, which is mirrored into four boxes,
 * and the presenter checks it. Phone, password and codeType must be set through the setters before
 * the dialog is shown; codeType 0 means registration, and any other value selects the
 * password-reset path for both resending and the next screen. onViewCreated hands control to the
 * presenter, and the onCodeSent callback sets up the progress dialog, the keyboard, the text
 * watcher and a 60-second countdown that gates resending. After onCodeChecked, either SignUpC or
 * ResetB is shown with the phone and the returned token.
 */
package com.midevo.paperplane.login_singup;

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

import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.Valid;
import com.midevo.paperplane.utils.CommonUtils;

public class SignUpB extends DialogFragment implements LoginContract.SignUpVerifyView {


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
    private String phone;
    private String password;
    /**
     * 0 selects registration (type "mobileNumberRegister", next screen SignUpC); any other value
     * selects "forgetPassword" and ResetB.
     */
    private int codeType = 0;


    private LoginContract.SignUpVerifyPresenter presenter;

    private ProgressDialog progressDialog;

    private InputMethodManager inputMethodManager;

    private CountDownTimer countDownTimer;

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_NOTHING keeps the layout from resizing when the keyboard opens; onCodeSent later
        // forces the keyboard to stay visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View view = inflater.inflate(R.layout.fragment_sign_b, null);
        ButterKnife.bind(this, view);
        presenter = new SignUpVerifyPresenterImpl(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter starts the flow from here; nothing else in this class triggers it.
        presenter.onComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops onTick from writing into views after destruction; the timer is null if onCodeSent
        // never ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showLoading(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void showError(String msg) {
        progressDialog.dismiss();
        CommonUtils.showToast(getContext(), msg);
    }

    @Override
    public void onResult(Object object) {
    }


    @Override
    public void onCodeSent() {
        // The progress dialog is created here, not in onCreateView, so showLoading, showError,
        // onCodeResent and onCodeChecked rely on onCodeSent having run first.
        progressDialog = new ProgressDialog(getContext());
        countDown.setText("60s 后可重发验证短信");
        startCountDown();
        // inputMethodManager is set only here; the num_lay tap in onClick(View) uses it.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_FORCED);
        // Mirror the typed code into the four digit boxes
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each box shows the character at its index or is cleared; for input "12", num1
                // shows "1", num2 shows "2", and num3 and num4 are blank. Lengths above 4 match no
                // case, so the boxes keep their previous contents.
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
                // Only a length of exactly 4 enables the button; 3 or 5 characters disable it.
                if (s.length() == 4) {
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle);
                    signUp.setEnabled(true);
                } else {
                    signUp.setEnabled(false);
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                }
            }
        });
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @Override
    public void onCodeResent() {
        // The timer is not touched here; restartCountDown starts a new one.
        progressDialog.dismiss();
    }

    @Override
    public void restartCountDown() {
        countDown.setText("60s 后可重发验证短信");
        startCountDown();
    }

    @Override
    public void onCodeChecked(String mobileNumberToken) {
        progressDialog.dismiss();
        // SignUpC receives the password passed from SignUpA; ResetB instead receives the current
        // text of input through setPassword.
        if (codeType == 0) {
            SignUpC signUpC = new SignUpC();
            signUpC.setPassword(password);
            signUpC.setMobileNumber(phone);
            signUpC.setToken(mobileNumberToken);
            signUpC.show(getFragmentManager(), "dialog");
        } else {
            ResetB resetB = new ResetB();
            resetB.setMobileNumber(phone);
            resetB.setMobileNumberToken(mobileNumberToken);
            resetB.setPassword(input.getText().toString());
            resetB.show(getFragmentManager(), "re");
        }


    }


    @OnClick({R.id.sign_up, R.id.backImageView, R.id.num_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_up:
                // Sends the phone and the raw text of input; the button is enabled only when that
                // text is 4 characters long.
                presenter.checkCode(phone, input.getText().toString());
                break;
            case R.id.backImageView:
                dismiss();
                break;
            case R.id.num_lay:
                // Tapping the row of digit boxes reopens the keyboard for the input field.
                inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_FORCED);
                break;
        }


    }

    @OnClick(R.id.count_down)
    public void onClick() {
        // The resend link stays disabled until the timer's onFinish enables it again, so no
        // further resend can be sent during the countdown.
        countDown.setEnabled(false);
        Valid valid = new Valid();
        valid.setMobile_number(phone);
        if (codeType == 0) {
            valid.setType("mobileNumberRegister");
        } else {
            valid.setType("forgetPassword");
        }
        presenter.resendValidCode(valid);
    }


    private void startCountDown() {
        // Runs 60000 ms with a tick every 1000 ms; integer division turns 59400 ms left into "59".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                System.out.println(millisUntilFinished / 1000);
                countDown.setText(millisUntilFinished / 1000 + "s 后可重发验证短信");
            }

            @Override
            public void onFinish() {
                countDown.setEnabled(true);
                countDown.setText("重发验证短信");
            }
        };
        countDownTimer.start();
    }


}
