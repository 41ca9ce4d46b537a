/*
 * Reports a payment outcome with its PayInfo on success, failure or cancellation; a failure also
 * carries a code and a message.
 */
package com.lorveno.openapi.base.open.listener;

import com.lorveno.openapi.base.open.model.PayInfo;

/**
 * 支付回调
 */
public interface PayListener {

    void onPaySuccess(PayInfo payInfo);

    /**
     * @param payInfo 可能为null（支付系统未完成初始化时）
     */
    void onPayFailure(PayInfo payInfo, int code, String msg);

    void onPayCancel(PayInfo payInfo);
}
