// Stand-in for the WeChat SDK (not served): a picture message body, as PNG bytes.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        imageData = png.toByteArray();
    }

    @Override
    public void serialize(Bundle b) {
        b.putByteArray("_wximageobject_imageData", imageData);
    }

    @Override
    public int type() {
        return 2;
    }
}
