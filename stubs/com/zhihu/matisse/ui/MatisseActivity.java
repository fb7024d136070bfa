// Stand-in for the Matisse picker library's screen (not served): with no picking UI, it
// picks from the files directly in the public Pictures, Movies, DCIM and DCIM/Camera folders,
// newest first, of the asked kinds and passed by the filters. If the newest is a video it
// returns that video ("uri" and "type" "video" extras); otherwise the newest pictures, up to
// the most selectable: one picture as "uri" and "type" "img", several (or any while only
// pictures are asked for) as a "mode" extra and the "extra_result_selection" list of URIs.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatisseActivity extends Activity {

    private static final String TAG = "MatisseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionSpec spec = SelectionSpec.getInstance();

        List<Item> items = new ArrayList<Item>();
        for (File file : newestFiles()) {
            MimeType type = MimeType.ofFileName(file.getName());
            if (type == null || !spec.mimeTypeSet.contains(type)
                    || (spec.imagesOnly && type.isVideo())) {
                continue;
            }
            Item item = new Item(type.toString(), Uri.fromFile(file),
                    type.isVideo() ? duration(file) : 0);
            if (accepted(spec, item)) {
                items.add(item);
            }
        }

        if (items.isEmpty() || spec.maxSelectable < 1) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        if (items.get(0).isVideo()) {
            data.putExtra("uri", items.get(0).uri);
            data.putExtra("type", "video");
        } else {
            ArrayList<Uri> pictures = new ArrayList<Uri>();
            for (Item item : items) {
                if (pictures.size() < spec.maxSelectable && !item.isVideo()) {
                    pictures.add(item.uri);
                }
            }
            if (pictures.size() == 1 && !spec.imagesOnly) {
                data.putExtra("uri", pictures.get(0));
                data.putExtra("type", "img");
            } else {
                data.putExtra("mode", 1);
                data.putParcelableArrayListExtra("extra_result_selection", pictures);
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private boolean accepted(SelectionSpec spec, Item item) {
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                Log.i(TAG, item.uri + " left out: " + cause.getMessage());
                return false;
            }
        }
        return true;
    }

    /** The files directly in the media folders, newest first. */
    private static List<File> newestFiles() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File[] folders = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                dcim,
                new File(dcim, "Camera")};
        List<File> files = new ArrayList<File>();
        for (File folder : folders) {
            File[] inFolder = folder.listFiles();
            if (inFolder == null) {
                continue;
            }
            for (File file : inFolder) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    /** The video's length in milliseconds, or 0 if it can't be read. */
    private static long duration(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String millis =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Long.parseLong(millis);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "release", e);
            }
        }
    }
}
