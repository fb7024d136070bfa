/*
 * Runs the phone-and-password login screen as a full-screen dialog fragment that serves as the
 * view side of a presenter pair. onCreateView binds the widgets and builds the presenter, and
 * onViewCreated then calls presenter.onComplete. initView creates the progress dialog and the rule
 * that enables the login button, and the later callbacks rely on that dialog existing. A login
 * click passes the raw field texts to the presenter, which answers through showLoading, showError
 * or onLoginResult. A successful result stores the user and token, opens the main navigation
 * activity, finishes the host activity and then opens the chat session for that user.
 */
package com.midevo.paperplane.login_singup;

import android.app.ProgressDialog;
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

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.login_singup.LoginContract.LoginPresenter;
import com.midevo.paperplane.login_singup.LoginContract.LoginView;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.TrackingUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.cache.LCIMProfileCache;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class LoginA extends DialogFragment implements LoginView {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.login)
    Button login;

    /**
     * Created in onCreateView, so onViewCreated and the click handlers depend on onCreateView
     * having run first.
     */
    private LoginPresenter presenter;
    /**
     * Keeps the combineLatest subscription from initView so onDestroy can stop it; it stays null
     * if initView never ran, which is why onDestroy checks it.
     */
    private Subscription subscription = null;
    /**
     * Created only in initView; showLoading and onLoginResult use it without a null check, while
     * showError checks it first.
     */
    private ProgressDialog progressDialog;
    private LoginActivity loginActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the dialog window the app theme rather than a default dialog style, so the screen
        // is drawn like a normal page.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        loginActivity = LoginActivity.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_a, null);
        // Fills phone, password and login from the inflated view, so any code that touches those
        // fields must run after this.
        ButterKnife.bind(this, view);
        presenter = new LoginPresenterImpl(this);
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
            // Stops the text-change stream so it no longer updates the login button after the
            // fragment is destroyed.
            subscription.unsubscribe();
        }
    }

    @OnClick({R.id.backImageView, R.id.login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                // The back icon closes only this dialog and leaves the host activity running.
                this.dismiss();
                break;
            case R.id.login:
                // Sends the texts without checking them here; the enable rule in initView is what
                // keeps the button off for bad input.
                presenter.login(phone.getText().toString(), password.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        progressDialog = new ProgressDialog(getContext());
        // skip(1) drops the current text that each textChanges stream emits when it is subscribed,
        // so nothing happens until the user edits. combineLatest emits only after both fields have
        // been edited at least once. For example, typing only a phone number emits nothing, and
        // the first password character then emits true.
        subscription = Observable.combineLatest(RxTextView.textChanges(phone).skip(1),
                RxTextView.textChanges(password).skip(1),
                new Func2<CharSequence, CharSequence, Boolean>() {

                    @Override
                    public Boolean call(CharSequence phone, CharSequence password) {
                        // Patterns.PHONE accepts loose formats made of digits with spaces, dashes,
                        // dots, a leading + or parentheses, so "555-1234" passes and "abc" fails.
                        boolean isPhoneAvailable = !TextUtils.isEmpty(phone) && android.util.Patterns.PHONE.matcher(phone).matches();
                        boolean isPasswordAvailable = !TextUtils.isEmpty(password);
                        return isPhoneAvailable && isPasswordAvailable;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean o) {
                        updateLoginButton(o);
                    }

                    public void updateLoginButton(Boolean enabled) {
                        if (enabled) {
                            login.setEnabled(true);
                        } else {
                            login.setEnabled(false);
                        }
                    }
                });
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
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        CommonUtils.showToast(getContext(), msg);
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    public void onLoginResult(Login login) {
        progressDialog.dismiss();//结束登陆后需要隐藏dialog
        // Sets hasPassword to true before the user is stored, because this account has just signed
        // in with a password.
        login.getData().setHasPassword(true);
        // The user is saved both as the current user and as the last user, and the token goes both
        // into the application object and into preferences.
        MyApplication.getInstance().setUserInfo(login.getData());
        MyApplication.getInstance().saveLastUser(login.getData());
        MyApplication.getInstance().setToken(login.getBr_token());
        PoemPreferences.saveString(getContext(), "token", login.getBr_token());//保存登陆后返回的token
        TrackingUtils.identifyUser();

        Intent intent = new Intent(getContext(), NavActivity.class);
        // Tags the launch with login=success so the receiving activity can tell it was reached
        // from a fresh login.
        intent.putExtra("login", "success");
        startActivity(intent);
        getActivity().finish();//结束界面
        // Runs after finish because it reads the user only from MyApplication and touches no
        // fragment state.
        openChatSession();
    }

    /**
     * Opens the chat client under the stored user id. The callback pushes the cached total unread
     * count to the unread notifier, then caches a chat profile built from the id, nickname and
     * head image URL.
     */
    private void openChatSession() {
        LCChatKit.getInstance().open(MyApplication.getInstance().getUserInfo().getUser_id(), new
                AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {
                        LCChatKit.getInstance().getUnreadNotifier()
                                .onUnreadCountChanged(LCIMConversationItemCache.getInstance().getTotalUnreadCount());
                        System.out.println("done");
                        LCChatKitUser chatUser = new LCChatKitUser(MyApplication.getInstance().getUserInfo().getUser_id(),
                                MyApplication.getInstance().getUserInfo().getNickname(),
                                MyApplication.getInstance().getUserInfo().getHeadimgurl());

                        LCIMProfileCache.getInstance().cacheUser(chatUser);
                    }
                });

    }

    @OnClick(R.id.forget)
    public void onForgetPasswordClick() {
        // Records a tracking event for the forgot-password tap before the reset dialog opens.
        TrackingUtils.track(getContext(), "PP-S026手机登陆页-点击忘记密码”", null);

        ResetA resetA = new ResetA();
        // The tag "restA" is looked up again by ResetB.onSuccess to close this dialog, so both
        // places must use the same string.
        resetA.show(getFragmentManager(), "restA");
    }
}
