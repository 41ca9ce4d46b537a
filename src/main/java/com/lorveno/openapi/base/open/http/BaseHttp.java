/*
 * Sends form-style HTTP requests through one shared OkHttp client and reports the result to a
 * DataCallBack on the main thread. get and post both go through request, which checks
 * connectivity, builds the URL or form body, tags the request with the caller's URL string and
 * enqueues it. OkHttp's worker thread then calls onFailure or onResponse, which hand off through
 * fail and deliver. The URL tag is what lets cancel find calls, and deliver checks for
 * cancellation again on the main thread so that a cancelled call stays silent.
 */
package com.lorveno.openapi.base.open.http;

import android.content.Context;

import com.lorveno.openapi.base.open.handler.Run;
import com.lorveno.openapi.base.open.http.interceptor.ConnectionInterceptor;
import com.lorveno.openapi.base.open.http.interceptor.RetryOnConnectionFailureIntercepter;
import com.lorveno.openapi.base.open.http.network.NetConstants;
import com.lorveno.openapi.base.open.http.network.NetConstants.NET_ERROR_CODE;
import com.lorveno.openapi.base.open.http.network.NetConstants.NET_ERROR_MSG;
import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.NetUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Http请求：经 OkHttp 发送（GET 参数拼在地址上，POST 为表单），结果回调投递到主线程。
 */
public class BaseHttp {

    /**
     * One client for all requests, so every call made here goes through the same dispatcher that
     * cancel searches; interceptors run in the order they are added.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(NetConstants.HTTP_TIME_OUT_SEC, TimeUnit.SECONDS)
            .readTimeout(NetConstants.HTTP_TIME_OUT_SEC, TimeUnit.SECONDS)
            .writeTimeout(NetConstants.HTTP_TIME_OUT_SEC, TimeUnit.SECONDS)
            .addInterceptor(new ConnectionInterceptor())
            .addInterceptor(new RetryOnConnectionFailureIntercepter())
            .build();

    /**
     * 请求回调，均在主线程执行
     */
    public interface DataCallBack {

        /**
         * 服务器返回 2xx
         *
         * @param result 响应体
         */
        void requestSuccess(String result);

        /**
         * 服务器返回非 2xx（code 为 HTTP 状态码），或连接/读取失败（code 为 NetConstants.NET_ERROR_CODE）
         */
        void requestFailure(int code, String msg);

        /**
         * 当前无网络连接，请求未发出
         *
         * @param url  请求地址
         * @param host 服务器主机名
         * @param msg  说明
         */
        void requestNoConnect(String url, String host, String msg);
    }

    public static void get(String url, Map<String, String> params, Map<String, String> headers, DataCallBack callBack) {
        request(url, params, false, headers, callBack);
    }

    public static void post(String url, Map<String, String> params, Map<String, String> headers, DataCallBack callBack) {
        request(url, params, true, headers, callBack);
    }

    /**
     * 取消该地址上进行中的请求，被取消的请求不再回调
     */
    public static void cancel(String url) {
        // Scans both waiting and running calls. A call matches by the original URL string given to
        // get or post, not by the final URL with query parameters, so every pending request made
        // with that string is cancelled.
        for (List<Call> calls : Arrays.asList(CLIENT.dispatcher().queuedCalls(), CLIENT.dispatcher().runningCalls())) {
            for (Call call : calls) {
                if (url.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    private static void request(final String url, Map<String, String> params, boolean post,
                                Map<String, String> headers, final DataCallBack callBack) {
        Context context = AppUtils.getContext();
        // If no global context has been set yet, the connectivity check is skipped and the request
        // is attempted anyway.
        if (context != null && !NetUtils.isNetworkAvailable(context)) {
            LogUtils.e("当前无网络连接：" + url);
            HttpUrl httpUrl = HttpUrl.parse(url);
            String host = httpUrl != null ? httpUrl.host() : "";
            // Even this early exit reports through a post to the main thread, so the callback
            // never runs inside the get or post call itself; a malformed URL gives an empty host.
            Run.onUiAsync(() -> callBack.requestNoConnect(url, host, NET_ERROR_MSG.NETWORK_ERROR));
            return;
        }
        Request request;
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed or non-http(s) URL, and
            // Headers.of throws for invalid headers; the catch below turns these into a failure
            // callback with UNKOWN instead of a crash.
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null values are sent as empty strings; for example, {a=null} becomes a= in
                    // the query or the form.
                    String value = entry.getValue() != null ? entry.getValue() : "";
                    if (post) {
                        form.add(entry.getKey(), value);
                    } else {
                        httpUrl.addQueryParameter(entry.getKey(), value);
                    }
                }
            }
            Request.Builder builder = new Request.Builder().url(httpUrl.build()).tag(url);
            if (headers != null) {
                builder.headers(Headers.of(headers));
            }
            // A Request.Builder with no method set produces a GET, so only the POST branch
            // attaches the form body.
            request = (post ? builder.post(form.build()) : builder).build();
        } catch (RuntimeException e) {
            fail(null, url, callBack, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, url, callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response res = response) {
                    if (res.isSuccessful()) {
                        // The body is read on the worker thread; if string() throws IOException,
                        // it is reported below as a connection error.
                        String body = res.body().string();
                        deliver(call, () -> callBack.requestSuccess(body));
                    } else {
                        LogUtils.e("请求失败：" + url + " | " + res.code() + " | " + res.message());
                        // A non-2xx reply, for example 404, reaches the caller with the HTTP
                        // status and reason phrase rather than a NetConstants code.
                        deliver(call, () -> callBack.requestFailure(res.code(), res.message()));
                    }
                } catch (IOException e) {
                    fail(call, url, callBack, e);
                }
            }
        });
    }

    /**
     * 超时、SSL、其它IO错误及其余异常分别对应 NetConstants 的错误码
     */
    private static void fail(Call call, String url, DataCallBack callBack, Exception e) {
        int code;
        String msg;
        // Order matters: SocketTimeoutException and SSLException are both IOExceptions, so they
        // must be tested before the general IOException branch. A RuntimeException from building
        // the request falls through to UNKOWN.
        if (e instanceof SocketTimeoutException) {
            code = NET_ERROR_CODE.CONNECT_TIMEOUT;
            msg = NET_ERROR_MSG.CONNECT_TIMEOUT;
        } else if (e instanceof SSLException) {
            code = NET_ERROR_CODE.SSL_HANDSHAKE_ERROR;
            msg = NET_ERROR_MSG.SSL_HANDSHAKE_ERROR;
        } else if (e instanceof IOException) {
            code = NET_ERROR_CODE.CONNECT_ERROR;
            msg = NET_ERROR_MSG.CONNECT_ERROR;
        } else {
            code = NET_ERROR_CODE.UNKOWN;
            msg = NET_ERROR_MSG.UNKOWN;
        }
        LogUtils.e("请求失败：" + url + " | " + code + " | " + msg);
        deliver(call, () -> callBack.requestFailure(code, msg));
    }

    /**
     * 在主线程回调；已取消的请求不回调
     */
    private static void deliver(Call call, Runnable callback) {
        Run.onUiAsync(() -> {
            // Cancellation is checked when the posted task runs, not when it is posted, so a
            // cancel issued after the response arrived but before the main thread ran the task
            // still suppresses the callback; a null call skips the check.
            if (call == null || !call.isCanceled()) {
                callback.run();
            }
        });
    }
}
