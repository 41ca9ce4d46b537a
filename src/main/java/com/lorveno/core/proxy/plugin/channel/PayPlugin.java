/*
 * Handles a pay request by first asking TapTap compliance whether the amount is within the
 * player's limit, then handing the order to the PayProxy bridge. The amount is the order price
 * passed through convertPrice with factor 100. Payment starts only when the check returns a true
 * status.
 */
package com.lorveno.core.proxy.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.lorveno.channel.library.helper.PlatformPayHelper;
import com.lorveno.core.pay.base.bridge.base.PayBase;
import com.lorveno.core.pay.base.bridge.proxy.PayProxy;
import com.lorveno.core.proxy.plugin.base.PayBasePlugin;
import com.lorveno.openapi.base.open.listener.PayListener;
import com.lorveno.openapi.base.open.model.PayParams;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

/**
 * 描述　:SDK 支付插件 <br>
 */
public class PayPlugin extends PayBasePlugin {
    /**
     * Created once in the constructor and reused for every payment.
     */
    private final PayBase payBase;
    public PayPlugin() {
        this.payBase = new PayProxy();
    }

    @Override
    public void initPay(Application application) {

    }

    @Override
    public void pay(Activity activity, PayParams orderData, PayListener listener) {
        // orderData must be non-null; its price is read for this log before anything else.
        Log.d("GSDK PAY","调起支付模块,价格为："+orderData.getPrice());
        if(payBase==null){
            return;
        }
        checkPay( activity,orderData,listener);
    }

    private void checkPay(Activity activity,PayParams orderData, PayListener listener) {
        int amount = PlatformPayHelper.convertPrice(orderData.getPrice(), 100);
        // Held in a one-element array so the anonymous callback can change it.
        final int[] payCount = {1};
        TapTapCompliance.checkPaymentLimit(activity, amount, new TapTapCallback<CheckPaymentResult>() {
            @Override
            public void onSuccess(CheckPaymentResult result) {
                // A false status ends the flow here: no payment starts and the listener is not
                // called.
                if (result.getStatus()) {
                    payBase.pay(activity, orderData, listener);
                }
            }

            @Override
            public void onFail(TapTapException exception) {
                //失败时重试检查
                if (payCount[0]<=3){
                    payCount[0]++;
                    checkPay( activity,orderData,listener);
                }
                // The toast is shown on every failed check, including those followed by another
                // check.
                Toast.makeText(activity,"请检查网络配置",Toast.LENGTH_SHORT).show();
            }

            // A cancelled check neither pays nor calls the listener.
            @Override
            public void onCancel() {
            }
        });
    }

}
