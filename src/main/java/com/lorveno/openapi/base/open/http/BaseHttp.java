package com.lorveno.openapi.base.open.http;

import android.content.Context;

import com.lorveno.openapi.base.open.handler.Run;
import com.lorveno.openapi.base.open.http.network.NetConstants;
import com.lorveno.openapi.base.open.http.network.NetConstants.NET_ERROR_CODE;
import com.lorveno.openapi.base.open.http.network.NetConstants.NET_ERROR_MSG;
import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

/**
 * Http请求：在后台线程用 HttpURLConnection 发送（GET 参数拼在地址上，POST 为表单），
 * 结果回调投递到主线程。
 */
public class BaseHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * 按请求地址登记进行中的请求，供 cancel 使用
     */
    private static final Map<String, Set<Call>> CALLS = new ConcurrentHashMap<>();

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

    private static final class Call {
        volatile boolean canceled;
        volatile HttpURLConnection connection;
    }

    public static void get(String url, Map<String, String> params, Map<String, String> headers, DataCallBack callBack) {
        String query = encodeParams(params);
        String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        request(url, fullUrl, "GET", null, headers, callBack);
    }

    public static void post(String url, Map<String, String> params, Map<String, String> headers, DataCallBack callBack) {
        request(url, url, "POST", encodeParams(params), headers, callBack);
    }

    /**
     * 取消该地址上进行中的请求，被取消的请求不再回调
     */
    public static void cancel(String url) {
        Set<Call> calls = CALLS.remove(url);
        if (calls == null) {
            return;
        }
        for (Call call : calls) {
            call.canceled = true;
            HttpURLConnection connection = call.connection;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void request(final String url, final String fullUrl, final String method, final String body,
                                final Map<String, String> headers, final DataCallBack callBack) {
        Context context = AppUtils.getContext();
        if (context != null && !NetUtils.isNetworkAvailable(context)) {
            LogUtils.e("当前无网络连接：" + url);
            Run.onUiAsync(() -> callBack.requestNoConnect(url, hostOf(url), NET_ERROR_MSG.NETWORK_ERROR));
            return;
        }
        final Call call = new Call();
        CALLS.computeIfAbsent(url, k -> ConcurrentHashMap.newKeySet()).add(call);
        EXECUTOR.execute(() -> {
            int code;
            String result;
            boolean success = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                call.connection = connection;
                int timeout = NetConstants.HTTP_TIME_OUT_SEC * 1000;
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setRequestMethod(method);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    try (InputStream in = connection.getInputStream()) {
                        result = readText(in);
                    }
                    success = true;
                } else {
                    result = connection.getResponseMessage();
                }
                connection.disconnect();
            } catch (SocketTimeoutException e) {
                code = NET_ERROR_CODE.CONNECT_TIMEOUT;
                result = NET_ERROR_MSG.CONNECT_TIMEOUT;
            } catch (SSLException e) {
                code = NET_ERROR_CODE.SSL_HANDSHAKE_ERROR;
                result = NET_ERROR_MSG.SSL_HANDSHAKE_ERROR;
            } catch (IOException e) {
                code = NET_ERROR_CODE.CONNECT_ERROR;
                result = NET_ERROR_MSG.CONNECT_ERROR;
            } catch (Exception e) {
                code = NET_ERROR_CODE.UNKOWN;
                result = NET_ERROR_MSG.UNKOWN;
            }
            Set<Call> calls = CALLS.get(url);
            if (calls != null) {
                calls.remove(call);
            }
            if (!success) {
                LogUtils.e("请求失败：" + url + " | " + code + " | " + result);
            }
            final boolean ok = success;
            final int status = code;
            final String text = result;
            Run.onUiAsync(() -> {
                if (call.canceled) {
                    return;
                }
                if (ok) {
                    callBack.requestSuccess(text);
                } else {
                    callBack.requestFailure(status, text);
                }
            });
        });
    }

    /**
     * 参数编码为 k1=v1&k2=v2（UTF-8 URL 编码，null 值为空串）
     */
    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() != null ? entry.getValue() : "";
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String hostOf(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            return "";
        }
    }
}
