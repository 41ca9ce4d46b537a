/*
 * Prefixes each message with the shared static tag in brackets and forwards it to LogUtils at the
 * matching level. For example, tag "Pay" and message "ok" log "[Pay]ok". Before setLogTag is
 * called the tag is empty, giving "[]ok".
 */
package com.lorveno.channel.library.helper;

import com.lorveno.openapi.base.open.utils.LogUtils;

/**
 * 日志帮助类
 */
public class PlatformLogHelper {
    private static String LOG_TAG = "";

    /**
     * A null tag is formatted by String.format as "[null]".
     */
    public static void setLogTag(String logTag) {
        LOG_TAG = logTag;
    }

    public static void v(String message) {
        LogUtils.v(String.format("[%s]%s", LOG_TAG, message));
    }

    public static void d(String message) {
        LogUtils.d(String.format("[%s]%s", LOG_TAG, message));
    }

    public static void i(String message) {
        LogUtils.i(String.format("[%s]%s", LOG_TAG, message));
    }

    public static void w(String message) {
        LogUtils.w(String.format("[%s]%s", LOG_TAG, message));
    }

    public static void e(String message) {
        LogUtils.e(String.format("[%s]%s", LOG_TAG, message));
    }
}
