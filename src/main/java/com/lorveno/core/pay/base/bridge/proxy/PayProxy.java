/*
 * Entry point for SDK payment. pay checks that a user is logged in and that the network is up,
 * then opens the shared PayDialog cashier on the UI thread with the order parameters and listener.
 */
package com.lorveno.core.pay.base.bridge.proxy;

import android.app.Activity;

import com.lorveno.core.pay.base.bridge.base.PayBase;
import com.lorveno.core.pay.view.PayDialog;
import com.lorveno.openapi.base.open.helper.UserHelper;
import com.lorveno.openapi.base.open.listener.PayListener;
import com.lorveno.openapi.base.open.model.PayInfo;
import com.lorveno.openapi.base.open.model.PayParams;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.NetUtils;
import com.lorveno.openapi.base.open.utils.ToastUtils;

/**
 * 支付代理
 *
 */
public class PayProxy implements PayBase {

    @Override
    public void pay(Activity activity, PayParams payparams, PayListener listener) {
        //判断用户是否登录
        if(UserHelper.getInstance().getCurrentUserInfo() == null){
            if(listener != null){
                listener.onPayFailure(new PayInfo(),-1,"请先登录");
            }
            return;
        }
        // An unavailable network only shows a toast; the listener is not called in this case.
        if (!NetUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, "网络不可用，请稍后再试！");
            return;
        }
        LogUtils.d("支付收银台");
        if (null != activity) {
            // PayDialog is a single shared instance, so its order data and listener are replaced
            // on each call before it is shown.
            activity.runOnUiThread(() -> PayDialog.getInstance().payOrderData(payparams).setPayListener(listener).show());
        }
    }

    @Override
    public void webPay(Activity activity, PayParams payparams, PayListener listener) {
    }

    @Override
    public void miniProgramPay(Activity activity, PayParams payparams, PayListener listener) {

    }
}
