/*
 * Gives the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.lorveno.openapi.base.open.utils;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 当前时间戳（毫秒）
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
