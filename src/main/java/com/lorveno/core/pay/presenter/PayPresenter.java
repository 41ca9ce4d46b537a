/*
 * Requests a payment order from the server for the SDK's pay dialog. getOrder copies role, server,
 * product, price and game order fields into a GetOrderReq, merges its JSON with the channel's
 * pay_type, and posts the packed parameters to the create-order URL. The HTTP callback hides the
 * loading view, parses a GetOrderRep and hands a PayInfo to the shared PayDialog. Depending on the
 * status code, it then reports success to the view, broadcasts a local UI refresh, or dismisses
 * the dialog.
 */
package com.lorveno.core.pay.presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorveno.core.pay.contract.PayContract;
import com.lorveno.core.pay.dao.GetOrderRep;
import com.lorveno.core.pay.dao.GetOrderReq;
import com.lorveno.core.pay.view.PayDialog;
import com.lorveno.openapi.base.open.api.helper.ApiHelper;
import com.lorveno.openapi.base.open.constants.UrlConstants;
import com.lorveno.openapi.base.open.helper.SDKChannelConfigHelper;
import com.lorveno.openapi.base.open.http.BaseHttp;
import com.lorveno.openapi.base.open.model.PayInfo;
import com.lorveno.openapi.base.open.model.PayParams;
import com.lorveno.openapi.base.open.presenter.IBasePresenter;
import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.JsonUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付相关
 *
 */
public class PayPresenter extends IBasePresenter<PayContract.View> implements PayContract.Presenter {

    /**
     * Used both as the channel config key and as the request parameter name.
     */
    private static final String PAY_TYPE = "pay_type";

    /** 获取订单 */
    @Override
    public void getOrder(final Activity activity, final PayParams orderData) {
        //获取订单 需要的扩展数据
        GetOrderReq req = new GetOrderReq(AppUtils.getContext());
        req.setRole_id(orderData.getRoleId());
        req.setRole_name(orderData.getRoleName());
        req.setServer_id(orderData.getServerId());
        req.setServer_name(orderData.getServerName());
        req.setProduct_id(orderData.getProductId());
        req.setProduct_name(orderData.getProductName());
        req.setAmount(orderData.getPrice());
        req.setGame_order_id(orderData.getOrderId());
        req.setExtension(orderData.getExtra());

        // Loading is shown before the request is built; every callback hides it when a view is
        // attached.
        if (mView != null) {
            mView.showLoading();
        }

        Map<String, String> params = JsonUtils.covertToMap(req.buildToJson());
        // Stays 0 when the channel config value is missing or not an integer; for example, a null
        // or "abc" value makes parseInt throw.
        int payType = 0;
        try {
            payType = Integer.parseInt(SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(PAY_TYPE));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(PAY_TYPE, String.valueOf(payType));
        // putAll runs after pay_type is set, so a pay_type key in the request JSON replaces the
        // config value; a null or empty map leaves only pay_type.
        if (params != null && !params.isEmpty()) {
            paramsMap.putAll(params);
        }

        // The merged map becomes a JSONObject, passes through addBaseParams, and packParams then
        // yields the form fields posted below.
        Map<String, String> dataMap = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(paramsMap)));
        LogUtils.d("http request ==> doGetOrder("+ UrlConstants.CREATE_PAY_ORDER + ")" + " " + dataMap);
        BaseHttp.post(UrlConstants.CREATE_PAY_ORDER, dataMap, null, new BaseHttp.DataCallBack() {

            @Override
            public void requestSuccess(String result) {
                if (mView != null) {
                    mView.hideLoading();
                }
                LogUtils.d("result===" + result);
                GetOrderRep reps = JsonUtils.parseJSonObjectNotShortName(GetOrderRep.class, result);
                int statusCode = reps.getResult().getCode();
                LogUtils.d("code：" + statusCode + " msg：" + reps.getResult().getMsg());
                // PayInfo is stored on PayDialog before branching, so the dialog holds the current
                // product name and price for every status code.
                PayInfo payInfo = new PayInfo();
                payInfo.setProductId(orderData.getProductId());
                payInfo.setProductName(orderData.getProductName());
                payInfo.setPrice(orderData.getPrice());
                PayDialog.getInstance().setPayInfo(payInfo);
                // 200 passes the parsed order to the view; 204 and 203 send the same local
                // broadcast carrying order_heart_msg and differ only in the flag value added; any
                // other code dismisses the dialog without notifying the view.
                if (statusCode == 200) {
                    mView.onGetOrderSuccess(reps);
                } else if (statusCode == 204) {
                    Intent intent = new Intent();
                    intent.setAction("pay_get_order_intent_filter_refresh_ui");
                    intent.addFlags(3);
                    intent.putExtra("msg", reps.getOrderHeartMsg());
                    // LocalBroadcastManager delivers only within this app's process, to receivers
                    // registered for this action.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } else if (statusCode == 203) {
                    Intent intent = new Intent();
                    intent.setAction("pay_get_order_intent_filter_refresh_ui");
                    intent.addFlags(0);
                    intent.putExtra("msg", reps.getOrderHeartMsg());
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } else {
                    PayDialog.getInstance().dismiss();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                // The message is toasted even with no view attached; the view then receives the
                // code and message.
                ToastUtils.showShort(AppUtils.getContext(), msg);
                if (mView != null) {
                    mView.hideLoading();
                    mView.onGetorderFailure(code, msg);
                }
            }

            @Override
            public void requestNoConnect(String url, String host, String msg) {
                if (mView != null) {
                    mView.hideLoading();
                    LogUtils.d("请求无连接");
                }
            }
        });
    }

}
