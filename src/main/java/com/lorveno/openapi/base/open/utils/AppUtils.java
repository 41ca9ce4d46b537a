package com.lorveno.openapi.base.open.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用相关工具，持有全局 Context
 */
public class AppUtils {

    private static Context sContext;

    /**
     * 保存全局 Context（取其 ApplicationContext，尚无时保存传入的 Context）
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName != null ? packageInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 重启应用：1秒后重新拉起
     */
    public static void restartApp(Context context) {
        restartApp(context, 1000);
    }

    /**
     * 重启应用，延迟 delayMillis 毫秒后重新拉起
     */
    public static void restartApp(Context context, int delayMillis) {
        // The package launch intent is wrapped in a PendingIntent, and the alarm fires it after
        // this process has been killed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, 0);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time, so the trigger is the current time plus delayMillis.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restartIntent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // The process is killed right after finish, so the relaunch depends only on the alarm.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
