/*
 * Callback for payment verification results: success passes string extras, failure passes a code
 * and message, and a separate finish call marks the end.
 */
package com.lorveno.channel.library.listener;

import java.util.Map;

public interface VerifyPayListener {

    /**
     * 支付成功
     * @param extras 自定义参数 如：token等前端需要参数
     */
    void onVerifyPaySuccess(Map<String, String> extras);

    /**
     * 支付失败
     * @param code 返回码
     * @param msg  描述
     */
    void onVerifyPayFailure(int code, String msg);

    /**
     * 支付结束
     */
    void onVerifyPayFinish();
}
