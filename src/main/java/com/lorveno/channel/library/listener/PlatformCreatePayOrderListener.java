/*
 * Callback for creating a platform payment order: success delivers the order id with extra string
 * pairs, and failure delivers a code and message.
 */
package com.lorveno.channel.library.listener;

import java.util.Map;

public interface PlatformCreatePayOrderListener {

    /**
     * 创建订单成功
     * @param order_id 平台订单
     * @param extras 扩展参数
     */
    void onCreatePayOrderSuccess(String order_id, Map<String, String> extras);

    /**
     * 创建订单失败
     * @param code     返回码
     * @param msg      描述
     */
    void onCreatePayOrderFailure(int code, String msg);
}
