/*
 * A source that signals only completion or an error to its observer (RxJava's CompletableSource).
 */
package com.lorveno.openapi.union;

public interface CompletionSource {
    void subscribe(CompletionObserver observer);
}
