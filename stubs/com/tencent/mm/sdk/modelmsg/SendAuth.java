// Stand-in for the WeChat SDK (not served): the login (authorization) request and its
// answer, command type 1.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    /**
     * The WeChat SDK's sendReq refuses a Req whose scope is empty, but nothing in this stub checks
     * scope or state before sending.
     */
    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString("_wxapi_auth_scope", scope);
            b.putString("_wxapi_auth_state", state);
        }

        @Override
        public void fromBundle(Bundle b) {
            super.fromBundle(b);
            scope = b.getString("_wxapi_auth_scope");
            state = b.getString("_wxapi_auth_state");
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {

        public String code;
        public String state;

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString("_wxapi_auth_code", code);
            b.putString("_wxapi_auth_state", state);
        }

        @Override
        public void fromBundle(Bundle b) {
            super.fromBundle(b);
            code = b.getString("_wxapi_auth_code");
            state = b.getString("_wxapi_auth_state");
        }

        @Override
        public int getType() {
            return 1;
        }
    }
}
