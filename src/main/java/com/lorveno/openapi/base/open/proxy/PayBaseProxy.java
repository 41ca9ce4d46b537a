/*
 * Declares the payment system: initPay sets it up from the Application, and pay takes the current
 * Activity and PayParams and reports through PayListener.
 */
package com.lorveno.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;

import com.lorveno.openapi.base.open.listener.PayListener;
import com.lorveno.openapi.base.open.model.PayParams;

/**
 * 支付系统接口
 */
public interface PayBaseProxy {

    void initPay(Application application);

    void pay(Activity activity, PayParams payParams, PayListener listener);
}
