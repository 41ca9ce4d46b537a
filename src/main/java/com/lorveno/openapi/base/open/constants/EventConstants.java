package com.lorveno.openapi.base.open.constants;

/**
 * 事件相关
 */
public class EventConstants {
    /**
     * 充值事件
     */
    public static final String EVENT_OF_PURCHASE = "event_of_purchase";
    /**
     * 注册事件
     */
    public static final String EVENT_OF_REGISTER = "event_of_register";
}
