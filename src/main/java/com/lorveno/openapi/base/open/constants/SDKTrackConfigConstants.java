package com.lorveno.openapi.base.open.constants;

/**
 * SDK追踪相关
 */
public class SDKTrackConfigConstants {
    /**
     * 追踪归因信息
     */
    public static final String CONFIG_OF_TRACKERS = "trackers";
}
