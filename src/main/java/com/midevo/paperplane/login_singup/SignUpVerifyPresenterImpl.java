/*
 * Backs the code-verification screen. checkCode sends the phone and the typed code to the
 * repository and, on head code 200, hands the view the mobile number token from the answer, which
 * SignUpC later needs for registration. resendValidCode requests a fresh code and restarts the
 * view's countdown. Both report on the main thread and show a fixed network message on a stream
 * error. onComplete tells the view a code has been sent.
 */
package com.midevo.paperplane.login_singup;

import com.midevo.paperplane.api.UserRepository;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.model.Valid;

import com.google.common.base.Preconditions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SignUpVerifyPresenterImpl implements LoginContract.SignUpVerifyPresenter {

    private LoginContract.SignUpVerifyView view;
    private UserRepository repository;

    public SignUpVerifyPresenterImpl(LoginContract.SignUpVerifyView view) {
        // A null view fails here with NullPointerException.
        this.view = Preconditions.checkNotNull(view);
        repository = new UserRepository();
    }

    @Override
    public void onComplete() {
        view.onCodeSent();
    }

    @Override
    public void checkCode(String phone, String code) {
        view.showLoading("验证中");
        // This repository call takes the phone and the typed code; its answer carries the mobile
        // number token read on success.
        repository.sendValidCode(phone, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult<Valid>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("网络连接失败");
                    }

                    @Override
                    public void onNext(BaseResult<Valid> validBaseResult) {
                        handleResult(validBaseResult);

                    }

                    private void handleResult(BaseResult<Valid> validBaseResult) {
                        if (validBaseResult.getHead().getCode() == 200) {
                            // The token is read from the result itself, not from its head.
                            view.onCodeChecked(validBaseResult.getMobileNumberToken());
                        } else {
                            view.showError(validBaseResult.getHead().getMsg());

                        }

                    }
                });


    }

    @Override
    public void resendValidCode(Valid valid) {

        // Requests a new code with the same repository call the send presenters use.
        view.showLoading("重新发送验证码");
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
                        // As after an answer: the resend waits for the next 60 s.
                        view.restartCountDown();

                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        handleResult(baseResult);

                    }

                    // The head code is not checked here, so any answer, whatever its code, tells
                    // the view the code was resent and restarts the countdown.
                    private void handleResult(BaseResult baseResult) {
                        view.onCodeResent();

                        view.restartCountDown();

                    }
                });

    }
}
