/*
 * Reads and writes single string and int values in the private "poems" SharedPreferences file,
 * reopening it on every call.
 */
package com.midevo.paperplane.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PoemPreferences {

    /**
     * Shared static handles, replaced on every call, so they hold whatever file and editor the
     * last call used.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor editor;

    public static void saveString(Context context, String key, String value) {
        prefs = context.getSharedPreferences("poems", context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(key, value).apply();
        editor.commit();
    }

    public static void saveInt(Context context, String key, int value) {
        prefs = context.getSharedPreferences("poems", context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(key, value).apply();
        editor.commit();
    }

    public static String getString(Context context, String key) {
        prefs = context.getSharedPreferences("poems", context.MODE_PRIVATE);
        // Missing keys read as "" here and as -1 in getInt, so a stored -1 can't be told apart
        // from an absent one.
        return prefs.getString(key, "");
    }

    public static int getInt(Context context, String key) {
        prefs = context.getSharedPreferences("poems", context.MODE_PRIVATE);
        return prefs.getInt(key, -1);
    }
}
