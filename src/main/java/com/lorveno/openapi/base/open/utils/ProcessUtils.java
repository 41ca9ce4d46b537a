/*
 * Tells whether code is running in the app's main process by comparing the process name with the
 * package name.
 */
package com.lorveno.openapi.base.open.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

/**
 * 进程工具
 */
public class ProcessUtils {

    /**
     * 当前进程是否为主进程（进程名等于包名）；取不到进程名时按主进程处理
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // An unknown name counts as the main process, so work gated on this still runs; a
        // secondary process named like "pkg:remote" returns false.
        return TextUtils.isEmpty(processName) || processName.equals(context.getPackageName());
    }

    private static String getProcessName(Context context) {
        // Application.getProcessName exists from API 28. Older versions, and an empty result, fall
        // back to scanning the running processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            // The current process is found by its pid; if nothing matches, the method returns
            // null.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
