/*
 * Handles the first step of password reset: it collects a phone number and asks the presenter to
 * send a verification code of type "forgetPassword". Next is enabled, and drawn with the active
 * background, only while the text looks like a phone number. The lifecycle matches the login
 * screen: onCreateView binds and builds the presenter, onViewCreated calls onComplete, and
 * initView builds the progress dialog and the text watcher. On success it opens SignUpB with the
 * entered phone, tagged "signB".
 */
package com.midevo.paperplane.login_singup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.login_singup.LoginContract.ValidCodePresenter;
import com.midevo.paperplane.login_singup.LoginContract.ValidCodeView;
import com.midevo.paperplane.network.model.Valid;
import com.midevo.paperplane.utils.CommonUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ResetA extends DialogFragment implements ValidCodeView {

    @BindView(R.id.next)
    Button next;
    @BindView(R.id.phone)
    EditText phone;

    private ValidCodePresenter presenter;
    private ProgressDialog progressDialog;
    private Subscription subscription = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the dialog the full app theme so it is drawn like a page rather than a small
        // popup.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_a, null);
        ButterKnife.bind(this, view);
        // The presenter receives this fragment as its view and reports back through showLoading,
        // showError and onSuccess.
        presenter = new ValidCodePresenterImpl(this);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onComplete();

    }

    @OnClick({R.id.backImageView, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                this.dismiss();
                break;
            case R.id.next:
                Valid valid = new Valid();
                valid.setMobile_number(phone.getText().toString());
                // The type is fixed to "forgetPassword" on this screen and sent together with the
                // phone text exactly as typed.
                valid.setType("forgetPassword");
                presenter.sendValidCode(valid);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void initView() {
        progressDialog = new ProgressDialog(getContext());
        // skip(1) drops the text emitted when the stream is subscribed, so the button changes only
        // after the user edits. The untyped Func1 returns a Boolean as Object, which onNext casts
        // back.
        RxTextView.textChanges(phone).skip(1).map(new Func1() {
            @Override
            public Object call(Object o) {//手机号码验证

                CharSequence phone = (CharSequence) o;
                return isValidPhone(phone);

            }

            public Boolean isValidPhone(CharSequence phone) {
                // Empty text fails before the pattern is tried; for example, "555-1234" enables
                // Next and "12a" disables it.
                return !TextUtils.isEmpty(phone)
                        && android.util.Patterns.PHONE.matcher(phone).matches();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                updateNextButton((Boolean) o);
            }

            // The enabled state and the background are switched together so that the button's look
            // always matches whether it can be pressed.
            public void updateNextButton(Boolean enabled) {
                if (enabled) {
                    next.setEnabled(true);
                    next.setBackgroundResource(R.drawable.bg_blue_rectangle);
                } else {
                    next.setEnabled(false);
                    next.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        // Closes the progress dialog before the next step opens, so it does not remain over the
        // new dialog.
        progressDialog.dismiss();
        SignUpB signUpB = new SignUpB();
        // The code type and the phone are set through setters before show, and the phone is read
        // from the field at that moment.
        signUpB.setCodeType(1);
        signUpB.setPhone(phone.getText().toString());
        // The tag "signB" is looked up later by ResetB.onSuccess to close this step.
        signUpB.show(getFragmentManager(), "signB");
    }

    @Override
    public void showLoading(String msg) {
        // Uses the dialog created in initView, so it needs initView to have run first.
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void showError(String msg) {
        // Unlike LoginA.showError, this has no null check, so initView must have run before any
        // error is reported.
        progressDialog.dismiss();
        CommonUtils.showToast(getContext(), msg);
    }


    @Override
    public void onResult(Object data) {

    }
}
