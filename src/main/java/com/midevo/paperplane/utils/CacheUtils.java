/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively.
 */
package com.midevo.paperplane.utils;

import android.content.Context;

import java.io.File;

/**
 * The size of the app's cache folders, as text, and their clearing.
 */
public class CacheUtils {

    public static String getCacheSize(File dir) throws Exception {
        long size = sizeOf(dir);
        // The units are binary: 1536 bytes gives 1536 / 1024.0 = 1.5, handed to formatDecimal with
        // "KB".
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return CommonUtils.formatDecimal(size / 1024.0) + "KB";
        return CommonUtils.formatDecimal(size / 1024.0 / 1024.0) + "MB";
    }

    public static void clearAllCache(Context context) {
        // Each call removes only what the cache directories hold; the directories themselves
        // remain.
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // A null or missing directory counts as 0, so an absent external cache adds nothing.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes what dir holds; dir itself stays. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Each child is emptied first because File.delete fails on a non-empty directory. The
            // results of the deletes are not checked.
            delete(child);
            child.delete();
        }
    }
}
