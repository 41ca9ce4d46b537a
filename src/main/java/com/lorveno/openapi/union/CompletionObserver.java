/*
 * Receives a completion source's handle, then either onComplete or onError (RxJava's
 * CompletableObserver).
 */
package com.lorveno.openapi.union;

public interface CompletionObserver {
    void onSubscribe(DisposableHandle d);

    void onComplete();

    void onError(Throwable e);
}
