package com.lorveno.openapi.base.open.constants;

/**
 * 环境相关
 */
public class EnvConstants {
    /**
     * 当前系统
     */
    public final static String OS = "android";
    /**
     * 当前平台
     */
    public final static String PLATFORM = "app";

}
