// Stand-in for the WeChat SDK (not served): a message to share, its description and body.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {

    /** A message body; it writes itself into the request's extras. */
    public interface IMediaObject {

        void serialize(Bundle b);

        int type();
    }

    public String description;
    public IMediaObject mediaObject;

    void toBundle(Bundle b) {
        b.putString("_wxobject_description", description);
        if (mediaObject != null) {
            b.putInt("_wxobject_type", mediaObject.type());
            mediaObject.serialize(b);
        }
    }
}
