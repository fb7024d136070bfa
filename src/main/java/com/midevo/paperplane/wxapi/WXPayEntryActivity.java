package com.midevo.paperplane.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.account.withdraw.BalanceEvent;
import com.midevo.paperplane.network.model.WXPayInfo;
import com.midevo.paperplane.utils.RxBus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat Pay's answer and posts it on RxBus: a WXPayInfo whose result tells whether
 * WeChat reports it paid (the speed-up then checks the order with the server), and for a top-up
 * (extData is the amount in thousandths of a yuan) a BalanceEvent with the new balance, or -1.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof PayResp) {
            boolean paid = baseResp.errCode == BaseResp.ErrCode.ERR_OK;
            WXPayInfo info = new WXPayInfo();
            info.setResult(paid);
            RxBus.getInstance().post(info);
            String extData = ((PayResp) baseResp).extData;
            if (extData != null) {
                BalanceEvent event = new BalanceEvent();
                if (paid) { // the next top-up adds to this one
                    MyApplication.getInstance().getUserInfo().setBalance(
                            MyApplication.getInstance().getUserInfo().getBalance() + Integer.parseInt(extData));
                }
                event.setBalance(paid ? MyApplication.getInstance().getUserInfo().getBalance() : -1);
                RxBus.getInstance().post(event);
            }
        }
    }
}
