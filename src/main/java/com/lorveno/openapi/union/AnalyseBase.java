/*
 * The data report pipe under AnalyseReporter: each event's parameters get the event name and the
 * common base parameters, are signed, and are posted to the report endpoint; the outcome goes to
 * a ReportCallback.
 */
package com.lorveno.openapi.union;

import android.app.Application;
import android.content.Context;

import com.lorveno.openapi.base.open.api.helper.ApiHelper;
import com.lorveno.openapi.base.open.constants.ParamsConstants;
import com.lorveno.openapi.base.open.constants.UrlConstants;
import com.lorveno.openapi.base.open.http.BaseHttp;
import com.lorveno.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyseBase {

    /**
     * Set by AnalyseReporter.init when the Application is created.
     */
    protected static WeakReference<Application> applicationRef;

    /**
     * 上报结果回调
     */
    public interface ReportCallback {
        void onSuccess(String response);

        void onFailure(int code, String msg);
    }

    protected static Context getContext() {
        return applicationRef != null ? applicationRef.get() : null;
    }

    /**
     * 数据上报：业务参数 + 事件名 + 基础参数 + 签名，POST到上报接口
     */
    protected static void report(Map<String, String> params, String eventName, final ReportCallback callback) {
        JSONObject reqJson = new JSONObject(params);
        try {
            reqJson.put(ParamsConstants.EVENT_NAME, eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> reqParams = ApiHelper.packParams(ApiHelper.addBaseParams(reqJson));
        BaseHttp.post(UrlConstants.DATA_REPORT_URL, reqParams, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String data) {
                LogUtils.d("上报成功[" + eventName + "]：" + data);
                callback.onSuccess(data);
            }

            @Override
            public void requestFailure(int code, String msg) {
                LogUtils.d("上报失败[" + eventName + "]：code：" + code + " | msg：" + msg);
                callback.onFailure(code, msg);
            }

            @Override
            public void requestNoConnect(String url, String host, String msg) {
                LogUtils.d("上报失败[" + eventName + "]：当前无网络连接");
                callback.onFailure(-1, "当前无网络连接");
            }
        });
    }
}
