/*
 * Asks at runtime for the dangerous permissions in the manifest and reports the outcome once to a
 * PermissionListener. requestPermission first uses PermissionTool to drop permissions already
 * granted. If any remain, it adds a headless PermissionFragment carrying the list and the
 * listener, and the fragment makes the request in onCreate. When the result arrives, the fragment
 * rechecks the grant state, removes itself, and calls onSuccess or onFailure with the names still
 * denied.
 */
package com.lorveno.openapi.base.open.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;

import com.lorveno.openapi.base.open.listener.PermissionListener;
import com.lorveno.openapi.base.open.permission.PermissionTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：申请清单中声明、尚未授予的危险权限
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "gsdk_permission_fragment";
    /**
     * The fragment checks this code in onRequestPermissionsResult and ignores results that carry
     * any other code.
     */
    private static final int REQUEST_CODE = 0x6d5;

    public static void requestPermission(Activity activity, PermissionListener listener) {
        List<String> denied = PermissionTool.getDeniedList(activity, getDangerousPermissions(activity));
        if (denied.isEmpty()) {
            // When nothing is missing, this runs synchronously on the caller's thread before
            // requestPermission returns.
            listener.onSuccess();
            return;
        }
        // 结果由一个无界面的 Fragment 接收，无需游戏转发 onRequestPermissionsResult
        PermissionFragment fragment = new PermissionFragment();
        // Both fields must be set before the transaction runs, because onCreate reads them.
        fragment.permissions = denied.toArray(new String[0]);
        fragment.listener = listener;
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost of losing the fragment if that saved state is later restored.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 清单中声明的危险权限
     */
    private static String[] getDangerousPermissions(Context context) {
        List<String> result = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        try {
            // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests
            // no permissions.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    try {
                        PermissionInfo info = pm.getPermissionInfo(permission, 0);
                        // Masking with PROTECTION_MASK_BASE drops the flag bits, so a dangerous
                        // permission that also carries extra flags still matches.
                        if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                            result.add(permission);
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                        // 系统未定义的权限
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the method returns an empty array.
            e.printStackTrace();
        }
        return result.toArray(new String[0]);
    }

    /**
     * 发起申请并接收结果，回调后移除自身
     */
    public static class PermissionFragment extends Fragment {
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // 被系统重建时已没有回调对象
                remove();
                return;
            }
            // Requesting from the fragment sends the result to this fragment's
            // onRequestPermissionsResult instead of the activity's.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            // The denied list is read again from the system for every permission originally
            // requested, instead of being taken from grantResults.
            List<String> denied = PermissionTool.getDeniedList(getActivity(), permissions);
            PermissionListener callback = listener;
            // Clearing the listener before the callback makes any repeated delivery stop at the
            // guard above, so the listener hears at most once.
            listener = null;
            remove();
            if (denied.isEmpty()) {
                callback.onSuccess();
            } else {
                callback.onFailure(denied.toArray(new String[0]));
            }
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
