/*
 * Static helpers that limit repeated actions by comparing the current time with a stored
 * timestamp. Both click checks share lastClickTime, so a call to one overload affects the other.
 * The permission check keeps its timestamp in SPUtils instead.
 */
package com.lorveno.core.proxy.plugin.floatbutton;

import android.text.TextUtils;

import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.SPUtils;

/**
 * 防抖动点击助手
 *
 */
public class ClickHelper {

    /**
     * Window in milliseconds used by both click checks.
     */
    private final static long TIME_LENGTH = 1000;
    /**
     * 0 means no click has been accepted yet, so the first call always passes.
     */
    private static long lastClickTime;
    private static String lastButtonId;



    /**
     * 判断是否点击过快
     *
     * @return true false Fase就是快
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A click at 5800 after one accepted at 5000 is 800 ms apart, so false comes back. The
        // stored time stays 5000, and the window is always measured from the last accepted click.
        if (time - lastClickTime <= TIME_LENGTH && lastClickTime != 0) {
            return false;
        } else {
            lastClickTime = time;
            return true;
        }
    }

    /**
     * 判断是否点击过快
     *
     * @return true false Fase就是快
     */
    public static boolean isFastDoubleClick(String buttonId) {
        long time = System.currentTimeMillis();
        // A different id is always accepted, even inside the window, and becomes the new tracked
        // id.
        if (TextUtils.equals(lastButtonId, buttonId)) {
            if (time - lastClickTime <= TIME_LENGTH && lastClickTime != 0) {
                return false;
            }
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return true;
    }

    /**
     * 判断是否超过一天时间，点击了权限弹窗
     *
     * @return true false 没超过24小时
     */
    private final static long LIMIT_TIME = 24 * 60 * 60 * 1000;  //24小时
    public static boolean isPermissionExceedTime() {
        long time = System.currentTimeMillis();
        // With nothing stored the default is 0, so the first call returns true.
        long lastRefuseTime = SPUtils.getInstance(AppUtils.getContext()).getLong("gsdk_permissions_last_refuse_time", 0);
        // LIMIT_TIME is 86,400,000 ms. Only a true result writes the new time, which starts the
        // next 24-hour window.
        if (time - lastRefuseTime > LIMIT_TIME) {
            SPUtils.getInstance(AppUtils.getContext()).putLong("gsdk_permissions_last_refuse_time",time);
            return true;
        } else {
            return false;
        }
    }
}
