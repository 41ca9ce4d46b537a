/*
 * Runs GET and POST requests through BaseHttp and turns every BaseHttp callback into exactly one
 * HttpResult followed by completion. A subclass calls createHttpGetObservable or
 * createHttpPostObservable. Subscribing runs the subscribe action, which passes the emitter to
 * httpGetRequest or httpPostRequest, and the DataCallBack then emits. Success bodies are parsed
 * with JsonUtils: the status string becomes the code, the data object becomes a string map and msg
 * is copied over. Connection failures and unparseable status values map to NetConstants codes, so
 * an HttpResultObserver gets onSuccess or onFailure, then onFinish.
 */
package com.lorveno.openapi.base.open.http.api;

import android.text.TextUtils;

import com.lorveno.openapi.base.open.http.BaseHttp;
import com.lorveno.openapi.base.open.http.network.HttpResult;
import com.lorveno.openapi.base.open.http.network.HttpResultObserver;
import com.lorveno.openapi.base.open.http.network.NetConstants.NET_ERROR_CODE;
import com.lorveno.openapi.base.open.http.network.NetConstants.NET_ERROR_MSG;
import com.lorveno.openapi.base.open.utils.JsonUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.SPUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.lorveno.openapi.union.SdkProxy;

import java.util.Map;
import java.util.Objects;

public class BaseApiManager {


    /**
     * Hands the ObservableEmitter on as the emitter that will receive the single result of the
     * GET request.
     */
    private void subscribeHttpGet(final String uri, final Map<String, String> params, final Map<String, String> headers, final ObservableEmitter e) throws Throwable {
        httpGetRequest(uri, params, headers, e);
    }


    private void subscribeHttpPost(final String uri, final Map<String, String> params, final Map<String, String> headers, final ObservableEmitter e) throws Throwable {
        httpPostRequest(uri, params, headers, e);
    }


    protected void cancelHttpRequest(String uri) {
        BaseHttp.cancel(uri);
    }


    /**
     * Nothing is sent until subscribe(observer) runs the action. subscribeOn(Schedulers.io()) is
     * chained before subscribe, so the action that calls into BaseHttp is set to run on the io
     * scheduler rather than the caller's thread.
     */
    protected void createHttpGetObservable(final String uri, final Map<String, String> params, final Map<String, String> headers, HttpResultObserver observer) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Throwable {
                subscribeHttpGet(uri, params, headers, emitter);
            }
        }).subscribeOn(Schedulers.io()).subscribe(observer);
    }


    /**
     * Works the same as the GET variant but reaches httpPostRequest, whose success path also
     * stores the raw response body.
     */
    protected void createHttpPostObservable(final String uri, final Map<String, String> params, final Map<String, String> headers,
                                            HttpResultObserver observer) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Throwable {
                subscribeHttpPost(uri, params, headers, emitter);
            }
        }).subscribeOn(Schedulers.io()).subscribe(observer);
    }


    /**
     * Each of the three callbacks below emits one HttpResult and then completes, so the observer
     * gets one onNext before onComplete per request. Null params are allowed: they only change the
     * log text and are passed on to BaseHttp unchanged.
     */
    protected void httpGetRequest(String uri, Map<String, String> params, Map<String, String> headers,
                                  final ObservableEmitter e) {
        LogUtils.d(params != null ? "发送GET请求：" + params.toString() : "发送GET请求：无请求参数");
        BaseHttp.get(uri, params, headers, new BaseHttp.DataCallBack() {
            @Override
            public void requestFailure(int status, String msg) {
                // The transport status and message are copied through as they are, so these codes
                // share the code field with server status values.
                LogUtils.e("GET请求失败：" + status + " | " + msg);
                HttpResult<Object> result = new HttpResult<>();
                result.setCode(status);
                result.setMsg(msg);
                e.onNext(result);
                e.onComplete();
            }

            @Override
            public void requestNoConnect(String url, String host, String msg) {
                // Every no-connection case becomes NETWORK_ERROR (1001); the url, host and msg
                // arguments are not used.
                LogUtils.e("GET请求网络错误");
                HttpResult<Object> result = new HttpResult<>();
                result.setCode(NET_ERROR_CODE.NETWORK_ERROR);
                result.setMsg(NET_ERROR_MSG.NETWORK_ERROR);
                e.onNext(result);
                e.onComplete();
            }

            @Override
            public void requestSuccess(String json) {
                LogUtils.d("GET请求成功：" + json);
                HttpResult<Object> result = new HttpResult<>();
                // An empty or null body skips parsing, and the result is emitted with HttpResult's
                // default fields.
                if (!TextUtils.isEmpty(json)) {
                    Map<String, String> dataMap = JsonUtils.getKeyMap(json);
                    String status = dataMap.get("status");
                    if (!TextUtils.isEmpty(status)) {
                        try {
                            // For example, status "0" gives code 0 and is removed from the map,
                            // while status "ok" throws NumberFormatException and gives PARSE_ERROR
                            // (1002), leaving status in the map.
                            int value = Integer.parseInt(status);
                            result.setCode(value);
                            dataMap.remove("status");
                        } catch (Exception exception) {
                            LogUtils.e("GET请求解析code失败：" + exception.getMessage());
                            result.setCode(NET_ERROR_CODE.PARSE_ERROR);//解析失败
                            result.setMsg(NET_ERROR_MSG.PARSE_ERROR);
                        }
                    }

                    // A success code without a data key is changed to PARSE_ERROR, so
                    // HttpResultObserver takes its onFailure path. When the body had no status at
                    // all, the code checked here is whatever a new HttpResult starts with.
                    if (!dataMap.containsKey("data") && result.isSuccess()) {
                        result.setCode(NET_ERROR_CODE.PARSE_ERROR);
                    }

                    // The nested data value is parsed again into a flat string map. A msg from the
                    // body then replaces any message set in the catch above.
                    result.setData(JsonUtils.getKeyMap(dataMap.get("data")));
                    if (dataMap.containsKey("msg")) {
                        result.setMsg(dataMap.get("msg"));
                    }
                }
                e.onNext(result);
                e.onComplete();
            }
        });
    }


    protected void httpPostRequest(String uri, Map<String, String> params, Map<String, String> headers,
                                   final ObservableEmitter e) {
        LogUtils.d(params != null ? "发送POST请求：" + params.toString() : "发送POST请求：无请求参数");
        BaseHttp.post(uri, params, headers, new BaseHttp.DataCallBack() {
            @Override
            public void requestFailure(int status, String msg) {
                LogUtils.e("POST请求失败：" + status + " | " + msg);
                HttpResult<Object> result = new HttpResult<>();
                result.setCode(status);
                result.setMsg(msg);
                e.onNext(result);
                e.onComplete();
            }

            @Override
            public void requestNoConnect(String url, String host, String msg) {
                LogUtils.e("POST请求网络错误");
                HttpResult<Object> result = new HttpResult<>();
                result.setCode(NET_ERROR_CODE.NETWORK_ERROR);
                result.setMsg(NET_ERROR_MSG.NETWORK_ERROR);
                e.onNext(result);
                e.onComplete();
            }

            @Override
            public void requestSuccess(String json) {
                LogUtils.d("POST请求成功：" + json);
                // Every successful POST body is written raw to SPUtils under login_origin before
                // parsing, whatever the uri.
                SPUtils.getInstance(SdkProxy.getInstance().getContext()).putString("login_origin", json);
                HttpResult<Object> result = new HttpResult<>();
                if (!TextUtils.isEmpty(json)) {
                    Map<String, String> contentMap = JsonUtils.getKeyMap(json);
                    String status = contentMap.get("status");
                    if (!TextUtils.isEmpty(status)) {
                        try {
                            int value = Integer.parseInt(status);
                            result.setCode(value);
                            contentMap.remove("status");
                        } catch (Exception exception) {
                            LogUtils.e("POST请求解析code失败：" + exception.getMessage());
                            result.setCode(NET_ERROR_CODE.PARSE_ERROR);//解析失败
                            result.setMsg(NET_ERROR_MSG.PARSE_ERROR);
                        }
                    }

                    if (!contentMap.containsKey("data") && result.isSuccess()) {
                        result.setCode(NET_ERROR_CODE.PARSE_ERROR);
                    }

                    // Unlike GET, msg is also put into the data map, so onSuccess receivers can
                    // read it from the data. requireNonNull throws NullPointerException if the msg
                    // key is present but maps to null.
                    Map<String, String> dataMap = JsonUtils.getKeyMap(contentMap.get("data"));
                    if (contentMap.containsKey("msg")) {
                        dataMap.put("msg", Objects.requireNonNull(contentMap.get("msg")));
                    }
                    result.setData(dataMap);
                    if (contentMap.containsKey("msg")) {
                        result.setMsg(contentMap.get("msg"));
                    }
                }
                e.onNext(result);
                e.onComplete();
            }
        });
    }
}
