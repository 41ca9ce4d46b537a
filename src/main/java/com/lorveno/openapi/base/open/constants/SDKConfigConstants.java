/*
 * Names the keys looked up in the SDK configuration: feature switches for the splash, floating
 * window, permission requests, health tips and age tips, the app's own id, name, key, platform
 * type and channel, and ids for third-party analytics and attribution services.
 */
package com.lorveno.openapi.base.open.constants;

/**
 * SDK相关
 */
public class SDKConfigConstants {

    /**
     * OPEN_FLOAT, OPEN_REQUEST_PERMISSIONS, OPEN_HEALTHY_TIPS and AGE_TIPS lack the CONFIG_OF_
     * prefix that this key and the later ones carry, so a search by prefix misses them.
     */
    public static final String CONFIG_OF_OPEN_SPLASH = "open_splash";
    public static final String OPEN_FLOAT = "open_float";
    public static final String OPEN_REQUEST_PERMISSIONS = "open_request_permissions";
    public static final String OPEN_HEALTHY_TIPS = "open_healthy_tips";
    public static final String AGE_TIPS = "age_tips";
    public static final String CONFIG_OF_APP_ID = "app_id";
    public static final String CONFIG_OF_APP_NAME = "app_name";
    public static final String CONFIG_OF_APP_KEY = "app_key";
    public static final String CONFIG_OF_PLATFORM_TYPE = "platform_type";
    public static final String CONFIG_OF_CHANNEL = "channel";
    public static final String CONFIG_OF_ADJUST_APPTOKEN = "adjust_apptoken";
    public static final String CONFIG_OF_ADJUST_ENVIRONMENT = "adjust_environment";
    public static final String CONFIG_OF_GDT_APPID = "gdt_appid";
    public static final String CONFIG_OF_GDT_ACTION_USERACTIONSETID = "gdt_action_useractionsetid";
    public static final String CONFIG_OF_GDT_ACTION_APPSECRETKEY = "gdt_action_appsecretkey";
    public static final String CONFIG_OF_UMENG_APPKEY = "umeng_appkey";
    public static final String CONFIG_OF_BYTEDANCE_APPID = "bytedance_appid";
    public static final String CONFIG_OF_BYTEDANCE_NAME = "bytedance_name";
}
