// Stand-in for the WeChat SDK (not served): a request sent to the WeChat app, carried in
// intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;

    public void toBundle(Bundle b) {
        b.putInt("_wxapi_command_type", getType());
        b.putString("_wxapi_transaction", transaction);
    }

    public void fromBundle(Bundle b) {
        transaction = b.getString("_wxapi_transaction");
    }

    public abstract int getType();
}
