/*
 * Reads device facts for reporting: Android ID, screen size, carrier, network type, MAC, IMEI and
 * an emulator check. The getters replace missing values with "" so callers need not check for
 * null. The exceptions are network type, which uses "unknown", and access mode, which uses an
 * empty array. Both network methods share NetUtils.getActiveNetworkInfo, which already returns
 * null when there is no network or no permission.
 */
package com.lorveno.openapi.base.open.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;

/**
 * 设备信息，系统不提供时返回 ""
 */
public class DeviceInfoUtils {

    /**
     * ANDROID_ID
     */
    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString gives null when the value is unset, which becomes "".
        return androidId != null ? androidId : "";
    }

    /**
     * 屏幕分辨率，如 1080x2340
     */
    public static String getDisplayResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first in the current orientation, so the same phone reports 1080x2340 in
        // portrait and 2340x1080 in landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 运营商名称
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager and a null name both end as "".
        String name = tm != null ? tm.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }

    /**
     * 网络类型：wifi，移动网络的制式名（如 LTE），无网络时 unknown
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = NetUtils.getActiveNetworkInfo(context);
        // A network that exists but is not connected is treated the same as no network.
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        // Wi-Fi returns lowercase "wifi", while a mobile network returns its subtype exactly as
        // given, such as "LTE".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String subtypeName = info.getSubtypeName();
        if (!TextUtils.isEmpty(subtypeName)) {
            return subtypeName;
        }
        String typeName = info.getTypeName();
        // This is the fallback when the subtype is empty: the type name in lower case, so "MOBILE"
        // becomes "mobile", or "unknown" if that is empty too.
        return !TextUtils.isEmpty(typeName) ? typeName.toLowerCase() : "unknown";
    }

    /**
     * 网络接入方式：{类型名, 子类型名}，如 {"WIFI", ""}、{"MOBILE", "LTE"}；无网络时为空数组
     */
    public static String[] getNetworkAccessMode(Context context) {
        NetworkInfo info = NetUtils.getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            // The result is an empty array, not null, so callers must check its length before
            // reading indexes 0 and 1.
            return new String[0];
        }
        String typeName = info.getTypeName();
        String subtypeName = info.getSubtypeName();
        // When connected the array always has two elements, though either can be "".
        return new String[]{typeName != null ? typeName : "", subtypeName != null ? subtypeName : ""};
    }

    /**
     * wlan0 的 MAC 地址（Android 6.0 起系统一般不再提供）
     */
    public static String getMacAddress() {
        try {
            // getByName returns null when no interface named wlan0 exists.
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            byte[] mac = networkInterface != null ? networkInterface.getHardwareAddress() : null;
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // The & 0xff mask stops sign extension, so byte -1 prints as "ff". Six bytes give
                // the form "aa:bb:cc:dd:ee:ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a SocketException, is logged and reported as "".
            LogUtils.e("读取MAC地址失败：" + e.getMessage());
            return "";
        }
    }

    /**
     * IMEI，需要电话权限（Android 10 起普通应用无法获取）
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            // Without phone permission getDeviceId throws SecurityException, and that case and a
            // null result both give "".
            String imei = tm.getDeviceId();
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 按系统属性判断是否运行在模拟器上
     */
    public static boolean readSysProperty() {
        // Only HARDWARE is lower-cased before the substring checks; the FINGERPRINT and PRODUCT
        // prefixes are matched case-sensitively, and any single match returns true.
        String hardware = Build.HARDWARE.toLowerCase();
        return hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")
                || Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.startsWith("sdk");
    }
}
