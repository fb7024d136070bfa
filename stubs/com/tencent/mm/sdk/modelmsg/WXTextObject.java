// Stand-in for the WeChat SDK (not served): a plain-text message body.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;

    @Override
    public void serialize(Bundle b) {
        b.putString("_wxtextobject_text", text);
    }

    @Override
    public int type() {
        return 1;
    }
}
