/*
 * Resends a request while the response code is 408, using at most maxRetryTime extra attempts
 * counted over the whole life of the instance.
 */
package com.lorveno.openapi.base.open.http.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RetryOnConnectionFailureIntercepter implements Interceptor {
    public final int maxRetryTime;
    /**
     * This counter is never reset, so resends used by earlier requests reduce what later ones get;
     * with the default of 10 there are at most ten resends in total.
     */
    private int retryTime = 0;

    public RetryOnConnectionFailureIntercepter() {
        this.maxRetryTime = 10;
    }

    public RetryOnConnectionFailureIntercepter(int maxRetryTime) {
        // A value of 0 is accepted and turns resending off; Integer.MAX_VALUE is rejected.
        if (maxRetryTime < 0) {
            throw new IllegalArgumentException("retry time too small.");
        } else if (maxRetryTime >= 2147483647) {
            throw new IllegalArgumentException("retry time too large.");
        } else {
            this.maxRetryTime = maxRetryTime;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Retry while the server answers 408 Request Timeout
        while (response.code() == 408 && this.retryTime < this.maxRetryTime) {
            ++this.retryTime;
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

}
