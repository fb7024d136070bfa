/*
 * Tells whether the calling code runs in the app's main process. It looks for the running process
 * with this pid and returns true only when that process's name equals the package name. A null
 * list or no match gives false.
 */
package com.midevo.paperplane.xiaomi_push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Push registration belongs to the app's main process only.
 */
public class PushHelper {

    public static boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid() && context.getPackageName().equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
