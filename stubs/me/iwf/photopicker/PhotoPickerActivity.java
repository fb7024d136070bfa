// Stand-in for the PhotoPicker library (not served): with no picking UI, it picks the
// newest images (jpg/jpeg/png) in the public Pictures folder, up to the "MAX_COUNT" extra
// (default 1), and returns their paths in the "SELECTED_PHOTOS" extra.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int maxCount = getIntent().getIntExtra("MAX_COUNT", 1);

        List<File> images = listImages(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        ArrayList<String> paths = new ArrayList<String>();
        for (File image : images) {
            if (paths.size() >= maxCount) {
                break;
            }
            paths.add(image.getAbsolutePath());
        }

        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra("SELECTED_PHOTOS", paths);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** The image files directly in dir, newest first. */
    private static List<File> listImages(File dir) {
        List<File> images = new ArrayList<File>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return images;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".png"))) {
                images.add(file);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }
}
