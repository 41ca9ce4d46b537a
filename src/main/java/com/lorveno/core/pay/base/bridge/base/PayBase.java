package com.lorveno.core.pay.base.bridge.base;

import android.app.Activity;

import com.lorveno.openapi.base.open.listener.PayListener;
import com.lorveno.openapi.base.open.model.PayParams;

/**
 * 支付基类
 *
 */
public interface PayBase {
    /** 使用自己的/聚合渠道的sdk支付 */
    void pay(Activity activity, PayParams payparams, PayListener listener);
    /** web支付 */
    void webPay(Activity activity, PayParams payparams, PayListener listener);
    /**小程序支付***/
    void miniProgramPay(Activity activity, PayParams payparams, PayListener listener);
}
