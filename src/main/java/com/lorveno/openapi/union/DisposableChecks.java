/*
 * Checks a handle given to onSubscribe, with RxJava.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class DisposableChecks {
    private DisposableChecks() {
    }

    /**
     * True when next may be stored: it is not null and no handle is stored yet. A second handle is
     * disposed and reported to the global error handler.
     */
    public static boolean validate(Disposable current, Disposable next) {
        return DisposableHelper.validate(current, next);
    }
}
