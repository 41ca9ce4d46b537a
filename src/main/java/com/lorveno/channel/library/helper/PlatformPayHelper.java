/*
 * Turns a PayParams into a platform order request. It checks for null, throttles repeat calls,
 * copies the fields into a CreateOrderReq, merges them with the channel's pay_type and the
 * caller's extras, wraps them with ApiHelper and posts through PlatformApiManager.createPayOrder.
 * The listener receives the server's order id on success, or a code and message on failure. The
 * throttle shares one static timestamp across all callers.
 */
package com.lorveno.channel.library.helper;

import android.text.TextUtils;

import com.lorveno.channel.library.api.PlatformApiManager;
import com.lorveno.channel.library.listener.PlatformCreatePayOrderListener;
import com.lorveno.openapi.base.open.api.helper.ApiHelper;
import com.lorveno.openapi.base.open.api.model.CreateOrderReq;
import com.lorveno.openapi.base.open.helper.SDKChannelConfigHelper;
import com.lorveno.openapi.base.open.http.network.HttpResultObserver;
import com.lorveno.openapi.base.open.model.PayParams;
import com.lorveno.openapi.base.open.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付帮助类
 */
public class PlatformPayHelper {
    private static final String PAY_TYPE = "pay_type";
    /**
     * Starts at 0, so the first isFastDoubleClick call always passes, since the current time is
     * far more than 2000 ms past zero.
     */
    private static long mLastClickTime;

    /**
     * 创建平台支付订单（正式地址）
     *
     * @param payParams
     * @param extendsParams
     * @param createOrderListener
     */
    public static void createPlatformPayOrder(PayParams payParams, Map<String,String> extendsParams, PlatformCreatePayOrderListener createOrderListener) {
        // Always targets the production order endpoint (isDev false).
        createPlatformPayOrder(false, payParams, extendsParams, createOrderListener);
    }

    /**
     * 创建平台支付订单
     *
     * @param isDev
     * @param payParams
     * @param extendsParams
     * @param createOrderListener
     */
    public static void createPlatformPayOrder(boolean isDev, PayParams payParams, Map<String,String> extendsParams, PlatformCreatePayOrderListener createOrderListener) {
        // A null payParams reports -1 before the throttle check, so it does not use up the
        // two-second window.
        if (payParams == null) {
            PlatformLogHelper.e("支付实体不能为null，请检查！");
            if (createOrderListener != null) {
                createOrderListener.onCreatePayOrderFailure(-1, "支付实体不能为null");
            }
            return;
        }

        // A throttled call returns without calling the listener, so a caller waiting for a
        // callback gets none.
        if (isFastDoubleClick()) {
            return;
        }

        CreateOrderReq reqEntity = new CreateOrderReq();
        reqEntity.setRoleId(payParams.getRoleId());
        reqEntity.setRoleName(payParams.getRoleName());
        reqEntity.setServerId(payParams.getServerId());
        reqEntity.setServerName(payParams.getServerName());
        reqEntity.setProductId(payParams.getProductId());
        reqEntity.setProductName(payParams.getProductName());
        reqEntity.setAmount(payParams.getPrice());
        reqEntity.setGameOrderId(payParams.getOrderId());
        reqEntity.setExtension(payParams.getExtra());
        Map<String, String> payParamsMap = JsonUtils.covertToMap(reqEntity.buildToJson());
        PlatformLogHelper.d("支付下单：" + payParamsMap);
        // A missing or non-numeric pay_type config value makes parseInt throw; the exception is
        // caught, payTypeInt stays 0, and "0" is sent.
        int payTypeInt = 0;
        try {
            payTypeInt = Integer.parseInt(SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(PAY_TYPE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Later putAll calls overwrite earlier keys. Order fields override pay_type, and an
        // extendsParams entry with any existing key, including "pay_type", replaces that value.
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", String.valueOf(payTypeInt));
        if (payParamsMap != null && !payParamsMap.isEmpty()) {
            params.putAll(payParamsMap);
        }
        if (extendsParams != null && !extendsParams.isEmpty()) {
            params.putAll(extendsParams);
        }
        PlatformLogHelper.d("params=============" + params);
        // The merged map is turned into a JSONObject, passed through ApiHelper.addBaseParams and
        // then ApiHelper.packParams, and the packed map is what gets posted.
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformApiManager.getInstance().createPayOrder(isDev, requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                PlatformLogHelper.d(String.format("创建支付订单接收数据：%s", result.toString()));
                // Success requires a non-empty "orderid" in the reply. A reply without one is
                // reported as failure code -1.
                String orderId = result.get("orderid");
                if (!TextUtils.isEmpty(orderId)) {
                    PlatformLogHelper.d("当前创建支付订单不为空，创建支付订单成功");
                    if (createOrderListener != null) {
                        createOrderListener.onCreatePayOrderSuccess(orderId, result);
                    }
                } else {
                    PlatformLogHelper.e("当前创建支付订单为空，创建支付订单失败");
                    if (createOrderListener != null) {
                        createOrderListener.onCreatePayOrderFailure(-1, "支付订单为空");
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                // error.getMessage() may be null, and it is passed to the listener as-is.
                PlatformLogHelper.e(String.format("创建订单失败：code：%s | error：%s", code, error.getMessage()));
                if (createOrderListener != null) {
                    createOrderListener.onCreatePayOrderFailure(code, error.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //防止重复点击
    public static boolean isFastDoubleClick() {
        // Example: a call at t=10000 passes and stores 10000. A call at 11500 returns true and
        // leaves the stored time unchanged. A call at 12000 passes, because a difference of 2000
        // is not below 2000. Math.abs also blocks calls when the clock has moved back by less than
        // two seconds.
        long time = System.currentTimeMillis();
        if (Math.abs(time - mLastClickTime) < 2000) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * 发送支付日志
     *
     * @param payParams
     * @param payStatus
     * @param error
     */
    public static void sendPayLog(PayParams payParams, int payStatus, String error) {
        // Nothing is logged when payParams is null.
        if (payParams != null) {
            PlatformLogHelper.d(String.format("发送支付日志：payStatus：%s | error：%s", payStatus, error));

            int payTypeInt = 0;
            try {
                payTypeInt = Integer.parseInt(SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(PAY_TYPE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数字*一定倍数转int
     * @param price
     * @param rate
     * @return
     */
    public static int convertPrice(double price,int rate){
        // Going through String.valueOf makes BigDecimal use the decimal text, so 6.99 stays 6.99
        // instead of its binary expansion. 6.99 × 100 = 699.00 gives 699. intValue drops any
        // fraction, so 1.005 × 100 = 100.5 gives 100.
        BigDecimal priceDecimal = new BigDecimal(String.valueOf(price));
        BigDecimal rateDecimal = new BigDecimal(String.valueOf(rate));
        return priceDecimal.multiply(rateDecimal).intValue();
    }
}
