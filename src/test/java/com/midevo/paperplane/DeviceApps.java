package com.midevo.paperplane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * What the device's other apps do for this one: the media store takes in the camera's output
 * file, and the camera and crop apps answer with a photo; and what its screen does: a swipe.
 */
public final class DeviceApps {

    private DeviceApps() {
    }

    /** Answers the camera request the app has started, then its crop request, with a photo. */
    public static void photo(Activity app) {
        ShadowActivity activity = shadowOf(app);
        ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        activity.getNextStartedActivity();
        activity.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = activity.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        activity.getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF4CAF50);
        activity.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A swipe on a pager: it moves to the next page (up) or the previous one (down) and settles. */
    public static void swipe(ViewPager pager, boolean up) {
        pager.setCurrentItem(pager.getCurrentItem() + (up ? 1 : -1), true);
        frames(pager.getRootView(), 1500);
    }

    /** The screen showing root for ms: the looper runs and a frame is drawn every 16 ms (scrolls move). */
    public static void frames(View root, int ms) {
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < ms / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
    }

    /** The media store, as far as the camera needs it: a file handed in gets a content uri. */
    public static class MediaStoreProvider extends ContentProvider {
        private int next = 1;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + next++));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
