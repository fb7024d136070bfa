// Stand-in for the WeChat SDK (not served): sends requests to the WeChat app as an
// activity intent, and turns the WeChat app's answering intent into a response.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApiStandIn implements IWXAPI {

    private final Context context;
    private String appId;

    WXApiStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (appId == null) {
            return false;
        }
        Bundle extras = new Bundle();
        req.toBundle(extras);
        extras.putString("_wxapi_appid", appId);
        Intent intent = new Intent("com.tencent.mm.action.SEND_REQ");
        intent.setPackage("com.tencent.mm");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("_wxapi_command_type")) {
            return false;
        }
        BaseResp resp;
        int type = extras.getInt("_wxapi_command_type");
        if (type == 1) { // SendAuth
            resp = new SendAuth.Resp();
        } else if (type == 5) { // PayReq
            resp = new PayResp();
        } else {
            resp = new OtherResp(type);
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }

    /** Any response that is neither a SendAuth nor a PayResp one (a share, for example). */
    static class OtherResp extends BaseResp {

        private final int type;

        OtherResp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
