/*
 * Keeps channel settings from an assets JSON file in an eager singleton: load reads the text with
 * SDKConfigHelper.readAssetText and replaces the whole map with the one JsonUtils builds. Until
 * load runs, every lookup sees an empty map.
 */
package com.lorveno.openapi.base.open.helper;

import android.content.Context;

import com.lorveno.openapi.base.open.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道配置：assets/gsdk_channel_config.json（键值均为字符串的JSON对象），须在使用前 load
 */
public class SDKChannelConfigHelper {

    private static final String CONFIG_FILE = "gsdk_channel_config.json";
    private static final SDKChannelConfigHelper instance = new SDKChannelConfigHelper();

    /**
     * Volatile, so a map swapped in by load on one thread is seen by readers on other threads.
     */
    private volatile Map<String, String> configs = new HashMap<>();

    public static SDKChannelConfigHelper getInstance() {
        return instance;
    }

    /**
     * 读取配置文件，文件不存在或无法解析时配置为空
     */
    public static void load(Context context) {
        instance.configs = JsonUtils.getKeyMap(SDKConfigHelper.readAssetText(context, CONFIG_FILE));
    }

    /**
     * 配置值，不存在时返回 ""
     */
    public String getSDKChannelConfigValue(String key) {
        String value = configs.get(key);
        return value != null ? value : "";
    }
}
