/*
 * Finds the current process name from Application.getProcessName on API 28 and later, otherwise by
 * matching this pid among the running app processes; isMain compares that name with the package
 * name.
 */
package com.fensatec.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * Tells which process this code runs in.
 */
public class ProcessUtil {

    /**
     * True in the app's default process, whose name is the package name.
     */
    public static boolean isMain(Context context) {
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Null when no entry matches; isMain then returns false because equals(null) is false.
        return null;
    }
}
