package com.midevo.paperplane.login_singup;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.model.BeautifulUser;
import com.midevo.paperplane.network.model.Valid;

public class LoginContract {

    interface LoginView extends BaseView {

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


    interface BaseView extends LoginContract2.LoginBaseView {

        void showLoading(String msg);

        void initView();

        void showError(String msg);

    }

}
