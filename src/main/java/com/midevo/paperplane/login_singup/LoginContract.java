/*
 * Declares the view and presenter interfaces for the login, save-user, code-sending, sign-up
 * verification and sign-up profile steps. Each presenter implementation holds one of these views
 * and reports back to it after a repository call. The views share the LoginBaseView callbacks
 * onSuccess, showLoading and showError, which the presenters call on the main thread. BaseView
 * adds initView, which several presenters call from onComplete. A login ends in onLoginResult
 * instead of onSuccess.
 */
package com.midevo.paperplane.login_singup;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.model.BeautifulUser;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Valid;

/**
 * Contracts of the login, reset and sign-up steps: each step's view and its presenter.
 */
public class LoginContract {

    interface LoginView extends BaseView {

        /**
         * LoginPresenterImpl calls this only when the head code is 200 or 300; every other code
         * goes to showError instead.
         */
        void onLoginResult(Login body);
    }

    interface SaveUserView extends BaseView {

    }

    interface ValidCodeView extends BaseView {

    }


    interface LoginPresenter extends BasePresenter {

        void login(String mobile, String password);
    }


    interface SaveUserPresenter extends BasePresenter {

        void saveUser(BeautifulUser beautifulUser);
    }

    interface ValidCodePresenter extends BasePresenter {

        void sendValidCode(Valid valid);
    }


    /**
     * Adds initView to the shared callbacks; presenters built on this view type call it from their
     * onComplete.
     */
    interface BaseView extends LoginBaseView {

        void showLoading(String msg);

        void initView();

        void showError(String msg);

    }

    /**
     * Also a ResultCallback, which is where SignUpC's onResult override comes from.
     */
    interface LoginBaseView extends ResultCallback {

        void onSuccess();

        void showLoading(String msg);

        void showError(String msg);
    }

    interface SignUpVerifyView extends LoginBaseView {

        void onCodeSent();

        /**
         * Called on success with the mobile number token of the checked code.
         */
        void onCodeChecked(String mobileNumberToken);

        void onCodeResent();

        void restartCountDown();
    }

    interface SignUpVerifyPresenter extends BasePresenter {

        void checkCode(String phone, String code);

        /**
         * SignUpVerifyPresenterImpl restarts the view's countdown after either an answer or a
         * stream error.
         */
        void resendValidCode(Valid valid);
    }

    interface SignUpInfoView extends LoginBaseView {

        void initView();

        void onLoginSuccess(Login body);
    }

    /**
     * SignUpC uses isLoggedIn in mode 0 to skip registration and only submit the invite code,
     * registerWithAvatar for a new account and updateUserInfo when editing an existing profile.
     */
    interface SignUpInfoPresenter extends BasePresenter {

        boolean isLoggedIn();

        void submitInviteCode(String inviteCode);

        void registerWithAvatar(Userinfo userinfo, String avatarPath);

        void updateUserInfo(Userinfo edited, Userinfo original);
    }
}
