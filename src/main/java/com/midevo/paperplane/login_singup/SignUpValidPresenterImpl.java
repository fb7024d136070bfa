/*
 * Requests a verification code for any LoginBaseView. sendValidCode shows a loading message, asks
 * the repository for a code and, on the main thread, calls onSuccess for head code 200 or
 * showError with the server message otherwise. A stream error prints its message to standard
 * output and shows a fixed network text. Unlike ValidCodePresenterImpl, which calls initView,
 * onComplete here does nothing.
 */
package com.midevo.paperplane.login_singup;

import com.midevo.paperplane.api.UserRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.model.Valid;

import com.google.common.base.Preconditions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SignUpValidPresenterImpl implements LoginContract.ValidCodePresenter {
    private LoginContract.LoginBaseView view;
    private UserRepository repository;

    /**
     * Takes the base view type, so it also serves views without initView, such as
     * SignUpVerifyView.
     */
    public SignUpValidPresenterImpl(LoginContract.LoginBaseView view) {
        this.view = Preconditions.checkNotNull(view);
        repository = new UserRepository();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void sendValidCode(Valid valid) {
        view.showLoading("发送验证码");
        repository.getValidCode(valid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Printed to standard output only; the view gets the fixed text.
                        System.out.println(e.getMessage());
                        view.showError("网络连接失败");

                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        handleResult(baseResult);

                    }

                    private void handleResult(BaseResult baseResult) {

                        // Only exactly 200 is success; a 300 head code, for example, shows the
                        // server's message.
                        if (baseResult.getHead().getCode() == 200) {
                            view.onSuccess();
                        } else {
                            view.showError(baseResult.getHead().getMsg());
                        }
                    }
                });

    }
}
