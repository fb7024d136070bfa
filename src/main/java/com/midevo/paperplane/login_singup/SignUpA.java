/*
 * Collects a phone number and password in a full-screen dialog fragment and keeps the sign-up
 * button enabled only while both fields pass validation. Pressing the button asks the presenter to
 * send a verification code to that phone. Validation is an RxJava stream that combines the latest
 * text of both fields; it is subscribed in onViewCreated and released in onDestroy. When the
 * presenter calls back onSuccess, the current phone and password are handed to a SignUpB dialog
 * for the code step, while showError dismisses the progress dialog and shows a toast.
 */
package com.midevo.paperplane.login_singup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.Valid;
import com.midevo.paperplane.utils.CommonUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class SignUpA extends DialogFragment implements LoginContract.LoginBaseView {

    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.sign_up)
    Button signUp;

    /**
     * Created in onCreateView with this fragment as its view, so the presenter reports back
     * through showLoading, showError and onSuccess.
     */
    private LoginContract.ValidCodePresenter presenter;

    private ProgressDialog progressDialog;

    /**
     * Kept so onDestroy can unsubscribe; it stays null until bindFormValidation has run.
     */
    private Subscription subscription = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_a, null);
        // Binding must happen before the presenter or the validation stream touch any of the
        // annotated fields.
        ButterKnife.bind(this, view);
        presenter = new SignUpValidPresenterImpl(this);
        progressDialog = new ProgressDialog(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindFormValidation();
    }


    // Enables the sign-up button once a valid phone number and a password of at least 6 characters are entered
    private void bindFormValidation() {
        // skip(1) drops the current text each textChanges emits on subscribe, so combineLatest
        // emits only after both fields have been edited at least once; typing only a phone number
        // emits nothing and the button keeps its layout state.
        subscription = Observable.combineLatest(RxTextView.textChanges(phone).skip(1),
                RxTextView.textChanges(password).skip(1), new Func2<CharSequence, CharSequence, Boolean>() {

                    @Override
                    public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                        boolean phoneValid = !TextUtils.isEmpty(charSequence) && Patterns.PHONE.matcher(charSequence).matches();
                        // Only length is checked: "abc123" (6 characters) passes and "abc12" (5)
                        // fails.
                        boolean passwordValid = !TextUtils.isEmpty(charSequence2) && charSequence2.length() >= 6;
                        return phoneValid && passwordValid;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean s) {
                updateSignUpButton(s);
            }

            private void updateSignUpButton(Boolean status) {
                // Enabled state and background change together so the button looks clickable
                // exactly when it is.
                if (status) {
                    signUp.setEnabled(true);
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle);
                } else {
                    signUp.setEnabled(false);
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                }
            }
        });

    }

    @OnClick({R.id.backImageView, R.id.sign_up, R.id.agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_up:
                // Only the phone number goes into the request; the password stays in its field
                // until onSuccess reads it.
                Valid valid = new Valid();
                valid.setMobile_number(phone.getText().toString());
                // SignUpB sends this same type when resending with codeType 0.
                valid.setType("mobileNumberRegister");
                presenter.sendValidCode(valid);
                break;
            case R.id.backImageView:
                dismiss();
                break;
            case R.id.agree:
                AgreeMent agreeMent = new AgreeMent();
                agreeMent.show(getFragmentManager(), "dialog");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, so bindFormValidation never subscribed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onSuccess() {
        progressDialog.dismiss();
        // SignUpB is left at codeType 0, so it follows the registration branch; phone and password
        // are read from the fields at callback time.
        SignUpB signUpB = new SignUpB();
        signUpB.setPhone(phone.getText().toString());
        signUpB.setPassword(password.getText().toString());
        signUpB.show(getFragmentManager(), "dialog");
    }

    @Override
    public void showLoading(String msg) {
        progressDialog.setMessage("正在发送验证码");
        progressDialog.show();
    }

    @Override
    public void showError(String msg) {
        // The progress dialog is closed first so the toast is not hidden behind it.
        progressDialog.dismiss();
        CommonUtils.showToast(getContext(), msg);
    }


    @Override
    public void onResult(Object userMetadata) {

    }
}
