package com.midevo.paperplane.login_singup;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.model.Valid;

/**
 * Contracts of the sign-up steps. The names ending in "View" that extend BasePresenter are the
 * presenters.
 */
public class LoginContract2 {

    interface LoginBaseView extends ResultCallback {

        void onSuccess();

        void showLoading(String msg);

        void showError(String msg);
    }

    interface CodeCheckView extends BasePresenter {

        void onCodeValid(Valid valid);
    }

    interface ForgotPasswordView extends LoginBaseView {

        void onCodeSent();

        /**
         * Called on success with the mobile number token of the checked code.
         */
        void showPhoneError(String token);

        void onCodeVerified();

        void onPasswordChanged();
    }

    interface PasswordResetView extends BasePresenter {

        void onResetPassword(String phone, String code);

        void onValidSuccess(Valid valid);
    }

    interface LoginResultView extends LoginBaseView {

        void cancelLoading();

        void onLoginSuccess(Login body);
    }

    interface LoginView extends BasePresenter {

        boolean isLoggedIn();

        void loginWithToken(String inviteCode);

        void registerWithAvatar(Userinfo userinfo, String avatarPath);

        void updateUserInfo(Userinfo edited, Userinfo original);
    }
}
