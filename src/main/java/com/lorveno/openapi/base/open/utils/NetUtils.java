/*
 * Reports whether a network is connected and finds a local IPv4 address. getActiveNetworkInfo is
 * package-private and also used by DeviceInfoUtils, so both classes treat a missing permission as
 * no network.
 */
package com.lorveno.openapi.base.open.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络工具
 */
public class NetUtils {

    /**
     * 当前活动网络，无网络或无 ACCESS_NETWORK_STATE 权限时为 null
     */
    static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            LogUtils.e("读取网络状态失败：" + e.getMessage());
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // The network must be connected, not merely present, so one that is still connecting
        // returns false.
        return info != null && info.isConnected();
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时返回 ""
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces are checked in the order getNetworkInterfaces lists them, so when both
            // Wi-Fi and mobile are up, whichever comes first wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped entirely, and IPv6 addresses on the
                // remaining interfaces are passed over.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // An error gives the same "" as finding no address.
            LogUtils.e("读取IP地址失败：" + e.getMessage());
        }
        return "";
    }
}
