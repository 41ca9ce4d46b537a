/*
 * Holds the callback type through which device identifier results are delivered.
 */
package com.lorveno.oaid.origin;

/**
 * OAID（移动安全联盟补充设备标识）
 */
public class Oaid {

    /** 设备标识读取结果回调 */
    public interface AppIdsUpdater {
        void onIdsAvalid(boolean supported, String oaid, String vaid, String aaid);
    }
}
