/*
 * Sends a withdrawal request for the logged-in user and turns the reply into view callbacks.
 * withdraw shows progress and enqueues the call asynchronously. On a successful HTTP reply with
 * head code 200, it passes the pay info to showSuccess and posts a BalanceEvent with the returned
 * balance. Other head codes send the server's message to showError. A non-successful HTTP status
 * goes to onFailure, which reports a fixed network-failure message.
 */
package com.midevo.paperplane.account.withdraw;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.network.BaseResult;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.model.WXPayInfo;
import com.midevo.paperplane.utils.RxBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithDrawPresenter implements WithDrawContract.Presenter{

  private WithDrawContract.WithDrawView view;
  private RetroHelper.WXPayModule payModule;

  public WithDrawPresenter(WithDrawContract.WithDrawView view){
    payModule = RetroHelper.createWXPay();
    this.view = view;
  }

  @Override public void onComplete() {

  }

  @Override public void withdraw(Double amount) {
    view.showProgress();
    // The amount is sent in hundredths (fen), as a whole number string: 12.5 becomes "1250".
    payModule.withDraw(MyApplication.getInstance().getUserInfo().getUser_id(),Math.round(amount*100)+"").enqueue(new Callback<BaseResult<WXPayInfo>>() {
      @Override public void onResponse(Call<BaseResult<WXPayInfo>> call, Response<BaseResult<WXPayInfo>> response) {

        if(response.isSuccessful()){
          if(response.body().getHead().getCode()==200){
            view.showSuccess(response.body().getData());

            BalanceEvent event = new BalanceEvent();
            event.setBalance(response.body().getData().getBalance());

            // Posted after showSuccess, so subscribers see the new balance once the completion
            // dialog is up.
            RxBus.getInstance().post(event);
          }else {
            view.showError(response.body().getHead().getMsg());
          }
        } else {
          // onFailure ignores its Throwable, so null is passed for HTTP errors.
          onFailure(call, null);
        }
      }

      @Override public void onFailure(Call<BaseResult<WXPayInfo>> call, Throwable t) {
        view.showError("网络请求失败");
      }
    });
  }
}
