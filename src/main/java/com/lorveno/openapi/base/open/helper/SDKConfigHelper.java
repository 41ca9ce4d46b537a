/*
 * Loads the SDK settings from an assets JSON file into an eager singleton and answers key lookups,
 * with an empty string for a missing key. readAssetText, also used by the channel config helper,
 * reads a whole asset into a UTF-8 string; any IOException is logged and becomes an empty string,
 * which load then passes to JsonUtils.
 */
package com.lorveno.openapi.base.open.helper;

import android.content.Context;

import com.lorveno.openapi.base.open.utils.JsonUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK配置：assets/gsdk_config.json（键值均为字符串的JSON对象），须在使用前 load
 */
public class SDKConfigHelper {

    private static final String CONFIG_FILE = "gsdk_config.json";
    private static final SDKConfigHelper instance = new SDKConfigHelper();

    private volatile Map<String, String> configs = new HashMap<>();

    public static SDKConfigHelper getInstance() {
        return instance;
    }

    /**
     * 读取配置文件，文件不存在或无法解析时配置为空
     */
    public static void load(Context context) {
        instance.configs = JsonUtils.getKeyMap(readAssetText(context, CONFIG_FILE));
    }

    /**
     * 配置值，不存在时返回 ""
     */
    public String getSDKConfigValue(String key) {
        String value = configs.get(key);
        return value != null ? value : "";
    }

    /**
     * assets 下文本文件的内容（UTF-8），读取失败时返回 ""
     */
    static String readAssetText(Context context, String fileName) {
        // try-with-resources closes the asset stream on every path, including when read throws
        // partway through.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.e("读取配置文件失败：" + fileName + " | " + e.getMessage());
            return "";
        }
    }
}
