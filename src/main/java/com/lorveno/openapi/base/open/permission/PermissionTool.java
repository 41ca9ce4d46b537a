/*
 * Checks runtime permissions for the current process by asking the Context about each name with
 * the process's own pid and uid.
 */
package com.lorveno.openapi.base.open.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionTool {
    public static List<String> getDeniedList(Context context, String... permissions) {
        List<String> arrayList = new ArrayList<>();
        if (permissions.length == 0) {
            return arrayList;
        }
        int count = permissions.length;
        for (int i = 0; i < count; i++) {
            String permission = permissions[i];
            // -1 is PackageManager.PERMISSION_DENIED, so only denied names are collected, in the
            // order given. This method makes no SDK level check.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                arrayList.add(permission);
            }
        }
        return arrayList;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install, so everything counts as held. When no
        // names are given the loop never runs, and the result is also true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int count = permissions.length;
        for (int i = 0; i < count; i++) {
            if (!(context.checkPermission(permissions[i], Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isVersionCodeM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
