/*
 * Static shortcut that returns the app configuration held by the SdkProxy singleton; it keeps no
 * copy of its own.
 */
package com.lorveno.openapi.base.open.helper;

import com.lorveno.openapi.base.open.model.AppConfig;
import com.lorveno.openapi.union.SdkProxy;

/**
 * 服务端下发的应用配置（与 SdkProxy.getAppConfig 同一份数据，初始化请求成功前为 null）
 */
public class AppConfigHelper {

    public static AppConfig getAppConfig() {
        return SdkProxy.getInstance().getAppConfig();
    }
}
