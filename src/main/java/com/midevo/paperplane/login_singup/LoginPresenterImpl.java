/*
 * Logs a user in by mobile number and password. login hashes the pair, sends it through
 * UserRepository and hands the answer back to the LoginView on the Android main thread. Only head
 * codes 200 and 300 reach the view as a result; every other code, and any stream error, ends in
 * showError. onComplete only asks the view to set itself up.
 */
package com.midevo.paperplane.login_singup;

import com.midevo.paperplane.api.UserRepository;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.model.BeautifulUser;
import com.midevo.paperplane.utils.CommonUtils;

import com.google.common.base.Preconditions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {


    private LoginContract.LoginView view;
    private UserRepository repository;

    /**
     * A null view fails here with NullPointerException; each presenter builds its own repository.
     */
    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = Preconditions.checkNotNull(view);
        repository = new UserRepository();

    }

    @Override
    public void onComplete() {
        view.initView();

    }

    @Override
    public void login(String mobile, String password) {
        view.showLoading("正在登录");
        BeautifulUser beautifulUser = new BeautifulUser();
        beautifulUser.setMobile_number(mobile);
        // The typed password is not sent: the digest covers the mobile number followed by the
        // password, so one password hashes differently for different numbers, and SignUpC
        // registers with the same formula.
        beautifulUser.setPassword(CommonUtils.md5(mobile + password));

        // Delivered on the main thread because every callback touches the view.
        repository.login(beautifulUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Login>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error, network failures included, shows one fixed message
                        // rather than a server message.
                        view.showError("帐号不存在或密码错误");
                    }

                    @Override
                    public void onNext(Login login) {
                        handleLoginResult(login);

                    }

                    private void handleLoginResult(Login login) {
                        // Example: a head code of 300 is passed on just like 200, while a 401
                        // shows the server's head message.
                        if (login.getHead().getCode() == 300 || login.getHead().getCode() == 200) {
                            view.onLoginResult(login);

                        } else {
                            view.showError(login.getHead().getMsg());
                        }


                    }
                });

    }


}
