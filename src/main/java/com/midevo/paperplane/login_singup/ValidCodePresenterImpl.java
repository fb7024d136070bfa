package com.midevo.paperplane.login_singup;

import com.midevo.paperplane.api.UserRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.model.Valid;

import e.i_2;

public class ValidCodePresenterImpl implements LoginContract.ValidCodePresenter {

    private LoginContract.ValidCodeView view;
    private UserRepository repository;


    public ValidCodePresenterImpl(LoginContract.ValidCodeView view) {
        this.view = com.b.a.b.a_2.a(view);
        repository = new UserRepository();
    }

    @Override
    public void onComplete() {
        view.hideLoading();

    }

    @Override
    public void sendValidCode(Valid valid) {
        view.showLoading("正在发送验证码");
        repository.getValidCode(valid)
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
