// Stand-in for the Umeng share SDK (not served): a picture to share, kept as a PNG file in the
// app's cache so that another app can be handed it.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {

    private final File file;

    public UMImage(Context context, Bitmap bitmap) {
        file = new File(context.getCacheDir(), "share_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public File asFile() {
        return file;
    }
}
