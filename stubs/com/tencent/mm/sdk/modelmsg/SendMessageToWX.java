// Stand-in for the WeChat SDK (not served): the share request, command type 2, sent to a
// chat (WXSceneSession) or to Moments (WXSceneTimeline).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putInt("_wxapi_sendmessagetowx_req_scene", scene);
            if (message != null) {
                message.toBundle(b);
            }
        }

        @Override
        public int getType() {
            return 2;
        }
    }
}
