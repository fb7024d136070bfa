package com.midevo.paperplane.login_singup;

import com.midevo.paperplane.api.UserRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.model.BeautifulUser;

import e.i_2;

public class SaveUserPresenterImpl implements LoginContract.SaveUserPresenter {


    private LoginContract.SaveUserView view;
    private UserRepository repository;

    public SaveUserPresenterImpl(LoginContract.SaveUserView view) {
        this.view = com.b.a.b.a_2.a(view);
        repository = new UserRepository();
    }

    @Override
    public void onComplete() {
        view.hideLoading();
    }

    @Override
    public void saveUser(BeautifulUser beautifulUser) {
        view.showLoading("正在保存");
        repository.forgetPassword(beautifulUser)
                .a(e.a.b.a_2.a())
                .b(new i_2<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        handleResult(baseResult);


                    }

                    private void handleResult(BaseResult baseResult) {
                        view.initView();

                    }
                });

    }
}
