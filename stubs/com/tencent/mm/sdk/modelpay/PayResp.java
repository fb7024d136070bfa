// Stand-in for the WeChat SDK (not served): the WeChat app's answer to a PayReq, command
// type 5; errCode tells paid (ERR_OK), cancelled or failed.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public void toBundle(Bundle b) {
        super.toBundle(b);
        b.putString("_wxapi_payresp_prepayid", prepayId);
        b.putString("_wxapi_payresp_extdata", extData);
    }

    @Override
    public void fromBundle(Bundle b) {
        super.fromBundle(b);
        prepayId = b.getString("_wxapi_payresp_prepayid");
        extData = b.getString("_wxapi_payresp_extdata");
    }

    @Override
    public int getType() {
        return 5;
    }
}
