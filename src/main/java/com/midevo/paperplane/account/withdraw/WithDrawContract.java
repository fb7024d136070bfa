package com.midevo.paperplane.account.withdraw;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.model.WXPayInfo;

/**
 * The presenter takes the amount as typed. WithDrawView reports progress, success or an error message.
 */
public class WithDrawContract {
  interface Presenter extends BasePresenter{
    void withdraw(Double amount);


  }
  interface WithDrawView extends ResultCallback<Presenter>{
    void showProgress();

    void showSuccess(WXPayInfo payInfo);

    void showError(String error);
  }
}
