package com.midevo.paperplane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device around the app: the pictures and videos on it, its media store, its camera and crop
 * apps that answer with a photo, and its screen's swipes and frames.
 */
public final class DeviceApps {

    private DeviceApps() {
    }

    /** Answers the camera request the app has started, then its crop request, with a photo. */
    public static void photo(Activity app) {
        ShadowActivity activity = shadowOf(app);
        ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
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

    /** Answers the camera request the app has started with a photo written where it asked. */
    public static void camera(Activity app) throws IOException {
        ShadowActivity activity = shadowOf(app);
        ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()), 0xFF2196F3);
        activity.receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts a picture (name ending .jpg or .png) in the device's Pictures folder, or a video (.mp4,
     * as the camera records one) in its Movies folder; returns the file.
     */
    public static File media(String name) throws IOException {
        boolean video = name.endsWith(".mp4");
        File folder = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, name);
        if (video) {
            byte[] movie = new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            Files.write(file.toPath(), movie);
        } else {
            writePicture(file, 0xFFFF9800);
        }
        file.setLastModified(System.currentTimeMillis() + 1000 * ++mediaCount);
        return file;
    }

    private static int mediaCount = 0;

    private static void writePicture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A swipe on a pager: it moves to the next page (up) or the previous one (down) and settles. */
    public static void swipe(ViewPager pager, boolean up) {
        pager.setCurrentItem(pager.getCurrentItem() + (up ? 1 : -1), true);
        frames(1500, pager.getRootView());
    }

    /** The screen showing these windows for ms: the looper runs, a frame is drawn every 16 ms (scrolls move). */
    public static void frames(int ms, View... roots) {
        Canvas[] frames = new Canvas[roots.length];
        for (int r = 0; r < roots.length; r++) {
            frames[r] = new Canvas(Bitmap.createBitmap(Math.max(1, roots[r].getWidth()),
                    Math.max(1, roots[r].getHeight()), Bitmap.Config.ARGB_8888));
        }
        for (int i = 0; i < ms / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (int r = 0; r < roots.length; r++) {
                layout(roots[r]);
                roots[r].draw(frames[r]);
            }
        }
    }

    /** Lays the window out if it asks for it, as the screen's next frame does (dialogs included). */
    public static void layout(View root) {
        if (root.isLayoutRequested() && root.getWidth() > 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
    }

    /** The bytes of each picture the app has saved into the media store, oldest first. */
    private static final List<ByteArrayOutputStream> saved = new CopyOnWriteArrayList<>();

    /**
     * The picture the app saved last, as the gallery decodes it (null if it is no picture); the
     * saves so far are taken off the list.
     */
    public static Bitmap takeSaved() {
        byte[] bytes = saved.get(saved.size() - 1).toByteArray();
        saved.clear();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The media store: a file handed in (the camera's output) gets a content uri; a new picture
     * gets one too, and what the app writes to it is kept in saved.
     */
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
            Uri picture = Uri.parse("content://media/external/images/media/" + next++);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            saved.add(bytes);
            shadowOf(getContext().getContentResolver()).registerOutputStream(picture, bytes);
            return picture;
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
