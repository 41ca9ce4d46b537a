/*
 * Receives the results of a request: each result by onNext, then onComplete.
 */
package com.lorveno.openapi.union;

public interface ResultEmitter<T> {
    void onNext(T value);

    void onComplete();
}
