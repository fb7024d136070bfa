// Stand-in for the WeChat SDK (not served): the WeChat app's answer to a request, carried
// in intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public void toBundle(Bundle b) {
        b.putInt("_wxapi_command_type", getType());
        b.putInt("_wxapi_errcode", errCode);
        b.putString("_wxapi_errstr", errStr);
        b.putString("_wxapi_transaction", transaction);
    }

    public void fromBundle(Bundle b) {
        errCode = b.getInt("_wxapi_errcode");
        errStr = b.getString("_wxapi_errstr");
        transaction = b.getString("_wxapi_transaction");
    }

    public abstract int getType();
}
