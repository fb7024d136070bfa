/*
 * Presenter for BindPhoneA. It creates the user API client once, and for sendCode it enqueues the
 * request asynchronously and reports back to the view through onSuccess or showError.
 */
package com.midevo.paperplane.account.bindPhone;

import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.Valid;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPhoneAPresenter implements BindPhoneContract.CodeSender {

    private BindPhoneContract.BindPhoneResultView view;

    private RetroHelper.UserModule userModule;

    public BindPhoneAPresenter(BindPhoneContract.BindPhoneResultView view) {
        this.view = view;
        userModule = RetroHelper.createUser();
    }

    @Override
    public void onComplete() {
        view.initViews();
    }

    @Override
    public void sendCode(Valid valid) {
        userModule.getVaild(valid).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (response.isSuccessful()) {
                    // An HTTP success is not enough: the body's head code must be 200. Otherwise
                    // the server's own message is passed to showError.
                    if (response.body().getHead().getCode() == 200) {
                        view.onSuccess();
                    } else {
                        view.showError(response.body().getHead().getMsg());
                    }
                } else {
                    // Non-2xx responses reuse onFailure with a null Throwable, so they show the
                    // same fixed message as a network error.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                view.showError("网络请求失败");
            }
        });
    }
}
