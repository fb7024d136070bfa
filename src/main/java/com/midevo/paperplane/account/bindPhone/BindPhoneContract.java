package com.midevo.paperplane.account.bindPhone;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.model.Valid;

/**
 * Groups the view and presenter interfaces of the phone-binding screen. All of them are
 * package-private.
 */
public class BindPhoneContract {
    interface CodeVerifier extends BasePresenter {

        void sendCode(Valid v);

        void verifyCode(String code);
    }

    /**
     * Redeclares onSuccess with the same signature it inherits from BaseBindView.
     */
    interface BindPhoneResultView extends BaseBindView{
        @Override
        void onSuccess();
    }
    interface CodeSender extends  BasePresenter{
        void sendCode(Valid v);
    }
    interface BindPhoneView extends BaseBindView {

        void onCodeSent();
    }

    interface BaseBindView extends  ResultCallback {
        void showError(String msg);

        void onSuccess();

        void initViews();
    }
}
