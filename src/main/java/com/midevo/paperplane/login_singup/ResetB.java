/*
 * Handles the last step of password reset, where the user types a new password twice. Save becomes
 * enabled once both fields, after 600 ms without typing, have at least six characters and are
 * equal. mobileNumber and mobileNumberToken come only from their setters, so they must be set
 * before Save is pressed. Save sends the phone, the token and an MD5 hash of the phone followed by
 * the repeated password. On success the screen shows a toast and closes the dialogs tagged "logA",
 * "signB" and "restA", then itself.
 */
package com.midevo.paperplane.login_singup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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
import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.login_singup.LoginContract.SaveUserPresenter;
import com.midevo.paperplane.login_singup.LoginContract.SaveUserView;
import com.midevo.paperplane.network.model.BeautifulUser;
import com.midevo.paperplane.utils.CommonUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

import java.util.concurrent.TimeUnit;

public class ResetB extends DialogFragment implements SaveUserView {
    @BindView(R.id.newpassword)
    EditText newpassword;
    @BindView(R.id.repeat_password)
    EditText repeatPassword;
    @BindView(R.id.save)
    Button save;

    private SaveUserPresenter presenter;
    private ProgressDialog progressDialog;
    private Subscription subscription = null;
    private LoginActivity loginActivity;
    /**
     * Set by its setter and read only in onClick, where it is sent and also used as the prefix of
     * the hashed password.
     */
    private String mobileNumber;
    private String password;
    /**
     * Sent with the save request alongside the phone; it stays null unless its setter is called.
     */
    private String mobileNumberToken;

    public void setMobileNumberToken(String token) {
        this.mobileNumberToken = token;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        // Keeps a handle to the login activity instance when the fragment is created.
        loginActivity = LoginActivity.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rest_b, null);
        ButterKnife.bind(this, view);
        presenter = new SaveUserPresenterImpl(this);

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
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void initView() {
        progressDialog = new ProgressDialog(getContext());
        // Emits the new-password text only after 600 ms with no further typing, so errors do not
        // flash on every keystroke. skip(1) drops the text emitted when the stream is subscribed.
        Observable newPasswordValid = RxTextView.textChanges(newpassword)
                .skip(1).subscribeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).filter(new Func1() {
                    @Override
                    public Object call(Object o1) {
                        CharSequence password = (CharSequence) o1;
                        return isValidPassword(password);
                    }
                    // Has side effects: a short value sets the field error and disables Save
                    // itself, because the filter drops that value and it never reaches the combine
                    // step. For example, "abc" (3 characters) is rejected and "abcdef" passes.
                    public Boolean isValidPassword(CharSequence password) {
                        boolean result = true;
                        if (TextUtils.isEmpty(password) || password.length() < 6) {
                            result = false;
                            newpassword.setError("密码长度至少为6位");
                            save.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                            save.setEnabled(false);
                        } else {
                            newpassword.setError(null);
                        }
                        return result;
                    }
                });
        // Mirrors the new-password stream for the repeat field, with the same 600 ms pause and the
        // same six-character rule.
        Observable repeatPasswordValid = RxTextView.textChanges(repeatPassword).skip(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).filter(new Func1() {
                    @Override
                    public Object call(Object o1) {
                        CharSequence password = (CharSequence) o1;
                        return isValidPassword(password);
                    }

                    public Boolean isValidPassword(CharSequence password) {
                        boolean result = true;
                        if (TextUtils.isEmpty(password) || password.length() < 6) {
                            result = false;
                           repeatPassword.setError("密码长度至少为6位");
                            save.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                            save.setEnabled(false);
                        } else {
                            repeatPassword.setError(null);
                        }
                        return result;
                    }
                });

        // Emits only after both fields have passed the filter at least once, then compares the two
        // texts exactly. For example, "secret1" against "secret2" gives false, which disables Save
        // and shows the mismatch error.
        subscription = Observable.combineLatest(newPasswordValid, repeatPasswordValid, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence password, CharSequence repeat_password) {
                return password.toString().equals(repeat_password.toString());
            }
        }).subscribeOn(AndroidSchedulers.mainThread())

                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        updateSaveButton((Boolean) o);
                    }

                    public void updateSaveButton(Boolean enabled) {
                        if (enabled) {
                            save.setEnabled(true);
                            save.setBackgroundResource(R.drawable.bg_blue_rectangle);
                            // A match clears the mismatch error, which the false branch sets on
                            // the repeat field.
                            repeatPassword.setError(null);
                        } else {
                            save.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                            save.setEnabled(false);
                            repeatPassword.setError("两次密码输入不一致");
                        }
                    }
                });
    }

    @Override
    public void showLoading(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void showError(String msg) {
        // Assumes initView has already created the progress dialog.
        progressDialog.dismiss();
        CommonUtils.showToast(getContext(), msg);
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    public void onSuccess() {
        progressDialog.dismiss();
        CommonUtils.showToast(getContext(), "修改成功");
        // Each tag must match the tag used when that dialog was shown, such as "restA" in LoginA
        // and "signB" in ResetA. dismissAllowingStateLoss lets the close go ahead even after the
        // activity state has been saved.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        ((DialogFragment) manager.findFragmentByTag("logA")).dismissAllowingStateLoss();
        ((DialogFragment) manager.findFragmentByTag("signB")).dismissAllowingStateLoss();
        ((DialogFragment) manager.findFragmentByTag("restA")).dismissAllowingStateLoss();
        this.dismiss();

    }
    @OnClick({R.id.backImageView, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                this.dismiss();
                break;
            case R.id.save:
                BeautifulUser user = new BeautifulUser();
                user.setMobile_number(mobileNumber);
                user.setMobileNumberToken(mobileNumberToken);
                // Reads the repeat field, which is what Save's match check compares; for example,
                // phone "5551234" with "secret1" is hashed as "5551234secret1".
                user.setNew_password(CommonUtils.md5(mobileNumber + repeatPassword.getText().toString()));
                presenter.saveUser(user);
                break;
            default:
                break;
        }

    }
}
