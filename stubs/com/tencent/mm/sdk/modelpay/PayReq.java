// Stand-in for the WeChat SDK (not served): a WeChat Pay order handed to the WeChat app,
// command type 5.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The WeChat SDK's sendReq refuses a PayReq whose appId, partnerId, prepayId, nonceStr, timeStamp,
 * packageValue or sign is empty, but this stub sends whatever is set.
 */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;

    @Override
    public void toBundle(Bundle b) {
        super.toBundle(b);
        b.putString("_wxapi_payreq_appid", appId);
        b.putString("_wxapi_payreq_partnerid", partnerId);
        b.putString("_wxapi_payreq_prepayid", prepayId);
        b.putString("_wxapi_payreq_packagevalue", packageValue);
        b.putString("_wxapi_payreq_noncestr", nonceStr);
        b.putString("_wxapi_payreq_timestamp", timeStamp);
        b.putString("_wxapi_payreq_sign", sign);
        b.putString("_wxapi_payreq_extdata", extData);
    }

    @Override
    public void fromBundle(Bundle b) {
        super.fromBundle(b);
        appId = b.getString("_wxapi_payreq_appid");
        partnerId = b.getString("_wxapi_payreq_partnerid");
        prepayId = b.getString("_wxapi_payreq_prepayid");
        packageValue = b.getString("_wxapi_payreq_packagevalue");
        nonceStr = b.getString("_wxapi_payreq_noncestr");
        timeStamp = b.getString("_wxapi_payreq_timestamp");
        sign = b.getString("_wxapi_payreq_sign");
        extData = b.getString("_wxapi_payreq_extdata");
    }

    @Override
    public int getType() {
        return 5;
    }
}
