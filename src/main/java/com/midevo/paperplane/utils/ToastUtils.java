package com.midevo.paperplane.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;

/**
 * Screen size and media paths for the card editor and the camera. (Its toasts are
 * CommonUtils.showToast.)
 */
public class ToastUtils {

    /** The whole screen in pixels, bars included. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    /** The file behind a file uri or a media store content uri, or null if there is none. */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
