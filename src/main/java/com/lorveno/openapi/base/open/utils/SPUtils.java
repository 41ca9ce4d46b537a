/*
 * Wraps one private SharedPreferences file so all SDK key-value data is read and written in one
 * place. Each getInstance call builds a thin new wrapper over that same file.
 */
package com.lorveno.openapi.base.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，SDK 的本地数据都存于同一个文件
 */
public class SPUtils {

    private static final String SP_NAME = "gsdk_sp";
    /**
     * Within a process the platform returns the same SharedPreferences object for the same name,
     * so all wrappers share its in-memory state.
     */
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 系统已缓存 SharedPreferences 实例，这里不再持有 Context
     */
    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getString(String key) {
        // A missing key gives "", so callers cannot tell an absent key from a stored empty string.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously, so a following get sees
        // the new value, but a crash right after may lose the write.
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
