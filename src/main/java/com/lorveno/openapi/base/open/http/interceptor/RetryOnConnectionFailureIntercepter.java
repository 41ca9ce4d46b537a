/*
 * Resends a request while the response code is 408, using at most maxRetryTime extra attempts
 * for each request.
 */
package com.lorveno.openapi.base.open.http.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

public class RetryOnConnectionFailureIntercepter implements Interceptor {
    public final int maxRetryTime;

    public RetryOnConnectionFailureIntercepter() {
        this.maxRetryTime = 10;
    }

    public RetryOnConnectionFailureIntercepter(int maxRetryTime) {
        // A value of 0 is accepted and turns resending off; Integer.MAX_VALUE is rejected.
        if (maxRetryTime < 0) {
            throw new IllegalArgumentException("retry time too small.");
        } else if (maxRetryTime >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException("retry time too large.");
        } else {
            this.maxRetryTime = maxRetryTime;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Counted for this request alone, so requests on other threads neither share nor race on it.
        int retryTime = 0;

        // Retry while the server answers 408 Request Timeout
        while (response.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT && retryTime < this.maxRetryTime) {
            ++retryTime;
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

}
