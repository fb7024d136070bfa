/*
 * Drives phone binding over the user API. sendCode asks the server for a code and tells the view
 * once the request returns a 2xx status. verifyCode submits a typed code and reports either
 * success or the server's message to the view. Both are asynchronous Retrofit requests whose
 * callbacks call back into the view given to the constructor, and onComplete asks that view to set
 * up its widgets.
 */
package com.midevo.paperplane.account.bindPhone;

import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.Valid;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPhonePresenter implements BindPhoneContract.CodeVerifier {
    private BindPhoneContract.BindPhoneView view;
    private RetroHelper.UserModule userApi;

    public BindPhonePresenter(BindPhoneContract.BindPhoneView view) {
        this.view = view;
        // The API object is built once here and reused by every request this presenter sends.
        userApi = RetroHelper.createUser();
    }
    public BindPhonePresenter()
    {

    }
    @Override
    public void sendCode(Valid v) {

        userApi.getVaild(v).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (response.isSuccessful()) {
             view.onCodeSent();
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    @Override
    public void verifyCode(String code) {
        // Only the validate code is set on this request body.
        Valid v=new Valid();
        v.setValidateCode(code);
        userApi.confirmVaild(v).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (response.isSuccessful()) {
                    // A 2xx status is not enough. The head code in the body must also be 200, or
                    // the server's message is shown.
                    if (response.body().getHead().getCode() == 200) {
                        view.onSuccess();
                    } else {
                        view.showError(response.body().getHead().getMsg());
                    }
                } else {
                    // A non-2xx reply is routed to onFailure with a null throwable, so it shows
                    // the same network-failure message as a dropped connection.
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                view.showError("网络连接失败");
            }
        });
    }

    @Override
    public void onComplete() {
        view.initViews();
    }
}
