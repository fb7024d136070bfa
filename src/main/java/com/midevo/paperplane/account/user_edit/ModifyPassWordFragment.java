/*
 * Shows a dialog where a signed-in user enters the old password, a new one and its confirmation,
 * then sends the change to the server. Once the views are bound, an Rx pipeline watches the three
 * fields, flags short entries and enables the submit button only while the new and confirmed
 * values match. Submitting hashes both passwords with the account's mobile number and calls the
 * repository. A 200 reply clears the session and token, opens the login screen and closes the chat
 * client; any other reply shows the server message. The validation subscription is kept in a field
 * and released in onDestroy.
 */
package com.midevo.paperplane.account.user_edit;

import android.content.Intent;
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

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.api.UserRepository;
import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.model.AccountProvider;
import com.midevo.paperplane.network.model.BeautifulUser;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.PoemPreferences;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModifyPassWordFragment extends DialogFragment {

    @BindView(R.id.oldPasswordEditText)
    EditText oldPasswordEditText;
    @BindView(R.id.newPasswordEditText)
    EditText newPasswordEditText;
    @BindView(R.id.confirmPasswordEditText)
    EditText confirmPasswordEditText;
    @BindView(R.id.sign_up)
    Button signUp;
    /**
     * Holds the combined validation stream so onDestroy can stop it; it stays null until
     * onCreateView runs.
     */
    private Subscription subscription = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it is called in onCreate
        // rather than later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_modify_password, null);
        // Binding must come before bindPasswordValidation, because the text streams and button
        // updates there use the bound fields, which are null until this call.
        ButterKnife.bind(this, root);

        bindPasswordValidation();

        return root;
    }

    // Each field must hold at least 6 characters; the submit button is enabled only when the new and confirmed passwords match
    private void bindPasswordValidation() {
        // Each field's changes are debounced by 600 ms, so checks run only after typing pauses.
        // skip(1) drops the first debounced value, normally the text present when textChanges
        // subscribes, so a field is not flagged before the user types. combineLatest emits only
        // after each of the three filtered streams has passed at least one value, so the match
        // check waits until every field has once held six or more characters.
        subscription = Observable.combineLatest(
                RxTextView.textChanges(oldPasswordEditText)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .skip(1)
                        .filter(new Func1<CharSequence, Boolean>() {
                            @Override
                            public Boolean call(CharSequence text) {
                                // A null or empty text, or one shorter than 6 characters, is
                                // invalid: 'abc12' (5) fails and 'abc123' (6) passes. A failing
                                // value is dropped by the filter, so combineLatest keeps using
                                // this field's last passing text.
                                boolean isValid = TextUtils
                                        .isEmpty(text)
                                        || text.length() < 6 ? false : true;
                                if (isValid) {
                                    oldPasswordEditText.setError(null);
                                } else {
                                    oldPasswordEditText.setError
                                            ("密码长度至少为6位");
                                    // The button is disabled here because a value that fails the
                                    // filter never reaches the subscriber, which would otherwise
                                    // leave an earlier enabled state in place.
                                    signUp.setEnabled(false);
                                    signUp.setBackgroundResource(R
                                            .drawable.bg_blue_rectangle_false);
                                }
                                return isValid;
                            }
                        }), RxTextView.textChanges(newPasswordEditText)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .skip(1)
                        .filter(new Func1<CharSequence, Boolean>() {
                            @Override
                            public Boolean call(CharSequence text) {
                                boolean isValid = TextUtils
                                        .isEmpty(text)
                                        || text.length() < 6 ? false : true;
                                if (isValid) {
                                    newPasswordEditText.setError(null);
                                } else {
                                    newPasswordEditText.setError
                                            ("密码长度至少为6位");
                                    signUp.setEnabled(false);
                                    signUp.setBackgroundResource(R
                                            .drawable.bg_blue_rectangle_false);
                                }
                                return isValid;
                            }
                        }), RxTextView.textChanges(confirmPasswordEditText)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .skip(1)
                        .filter(new Func1<CharSequence, Boolean>() {
                            @Override
                            public Boolean call(CharSequence text) {
                                boolean isValid = TextUtils
                                        .isEmpty(text)
                                        || text.length() < 6 ? false : true;
                                if (isValid) {
                                    confirmPasswordEditText.setError(null);
                                } else {
                                    confirmPasswordEditText.setError
                                            ("密码长度至少为6位");
                                    signUp.setEnabled(false);
                                    signUp.setBackgroundResource(R
                                            .drawable.bg_blue_rectangle_false);
                                }
                                return isValid;
                            }
                        }), new Func3<CharSequence, CharSequence,
                        CharSequence, Boolean>() {


                    @Override
                    public Boolean call(CharSequence oldPassword, CharSequence newPassword, CharSequence confirmPassword) {
                        // Only the new and confirmed texts are compared, and the old text is
                        // ignored. For example 'abc123' with 'abc123' gives true, while 'abc123'
                        // with 'abc124' gives false.
                        if (newPassword.toString().equals(confirmPassword.toString())) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                }
        )

                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        applyPasswordState(aBoolean);
                    }

                    // On true, the button is enabled only if all three fields also pass the length
                    // check, and the confirm field's error is cleared. On false, the button is
                    // disabled and the mismatch error goes on the confirm field.
                    private void applyPasswordState(boolean isValid) {
                        if (isValid) {
                            // The filters hold back a short text, so the match may pair a field's last
                            // long one: submit waits until every field is long enough.
                            boolean longEnough = oldPasswordEditText.length() >= 6
                                    && newPasswordEditText.length() >= 6 && confirmPasswordEditText.length() >= 6;
                            signUp.setEnabled(longEnough);
                            signUp.setBackgroundResource(longEnough ? R
                                    .drawable.bg_blue_rectangle : R.drawable.bg_blue_rectangle_false);
                            confirmPasswordEditText.setError(null);
                        } else {

                            signUp.setEnabled(false);
                            signUp.setBackgroundResource(R
                                    .drawable.bg_blue_rectangle_false);
                            confirmPasswordEditText.setError("两次密码输入不一致");

                        }
                    }
                });
    }

    /**
     * Both ids reach this method through the binding class's click listeners; the back button only
     * dismisses this dialog.
     */
    @OnClick({R.id.sign_up, R.id.backImageButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_up:

                submitPasswordChange();

                break;
            case R.id.backImageButton:
                dismiss();
                break;
        }
    }

    /**
     * Builds the request from the field texts as they are at click time and hands each reply to
     * handleChangeResult on the main thread.
     */
    private void submitPasswordChange() {

        UserRepository userRepository = new UserRepository();

        final BeautifulUser beautifulUser = new BeautifulUser();
        // Passwords are hashed together with the bound mobile number
        String md5codePassword = CommonUtils.md5(getAccountMobile()+oldPasswordEditText.getText().toString());
        beautifulUser.setOrigin_password(md5codePassword);
        // The new password gets the same mobile prefix as the old one, so each digest covers the
        // mobile number followed directly by the typed text.
        String md5codeNewPassword = CommonUtils.md5(getAccountMobile()+newPasswordEditText.getText().toString());
        beautifulUser.setNew_password(md5codeNewPassword);
        userRepository
                .resetPassword(beautifulUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResult baseResult) {

                        handleChangeResult(baseResult);

                    }
                });

    }

    /**
     * Scans the current user's identities for a 'mobile_number' provider with a non-empty number.
     * With no match, or a null list, it returns an empty string. The loop does not stop at a
     * match, so if several qualify the last one wins. A signed-in user is required, since a null
     * user info would throw.
     */
    private String getAccountMobile() {
        String mobile = "";
        Userinfo userinfo = MyApplication.getInstance().getUserInfo();
        List<AccountProvider> identities = userinfo.getIdentities();
        if (identities != null) {
            for (AccountProvider provider : identities) {
                if (provider.getProvider().equals("mobile_number")&&!TextUtils.isEmpty(provider.getMobile_number())) {
                    mobile = provider.getMobile_number();
                }
            }
        }
        return mobile;
    }


    /**
     * A head code of 200 counts as success. In that case the saved last user, cached user info and
     * in-memory token are cleared before the login screen opens. Any other code shows the server's
     * message and leaves this dialog open.
     */
    private void handleChangeResult(BaseResult baseResult) {
        if (baseResult.getHead().getCode() == 200) {

            CommonUtils.showToast(getContext(), "修改成功，请重新登录");

            MyApplication.getInstance().saveLastUser(null);
            MyApplication.getInstance().setUserInfo(null);
            MyApplication.getInstance().setToken("");

            // Also blanks the copy stored under the 'token' key, not just the in-memory value.
            PoemPreferences.saveString(getContext(), "token", "");

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            // The host activity is finished after the login screen starts, so this dialog goes
            // away with it.
            getActivity().finish();


            // The chat client is closed only when chat has a current user id; the callback ignores
            // the outcome.
            if (!TextUtils.isEmpty(LCChatKit.getInstance().getCurrentUserId())) {
                LCChatKit.getInstance().close(new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {

                    }
                });

            }


        } else {

            CommonUtils.showToast(getContext(), baseResult.getHead().getMsg());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the validation stream so its filters and subscriber no longer touch the bound
        // views after the fragment is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
