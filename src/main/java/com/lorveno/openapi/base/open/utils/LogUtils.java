/*
 * Writes log lines under one tag. Verbose, debug and info output is gated by a process-wide debug
 * flag, while warnings and errors are always written.
 */
package com.lorveno.openapi.base.open.utils;

import android.util.Log;

/**
 * 日志工具：v/d/i 只在调试模式下输出，w/e 总是输出
 */
public class LogUtils {

    private static final String TAG = "GSDK";
    /**
     * The flag is off by default, so v, d and i stay silent until openDebug(true).
     */
    private static boolean isDebug = false;

    /**
     * 开启/关闭调试日志
     */
    public static void openDebug(boolean debug) {
        isDebug = debug;
    }

    public static void v(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null", so Log never receives null.
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
