/*
 * Takes errors that can no longer reach an observer: RxJava's global error handler.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class GlobalErrorHandler {
    private GlobalErrorHandler() {
    }

    public static void onError(Throwable t) {
        RxJavaPlugins.onError(t);
    }
}
