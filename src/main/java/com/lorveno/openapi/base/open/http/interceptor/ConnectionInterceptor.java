/*
 * Adds a Connection: close header to every outgoing request before passing it down the chain, so
 * the server is asked not to keep the connection open.
 */
package com.lorveno.openapi.base.open.http.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 处理自动断开Connection
 */
public class ConnectionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = request.newBuilder().addHeader("Connection", "close").build();
        return chain.proceed(request);
    }
}
