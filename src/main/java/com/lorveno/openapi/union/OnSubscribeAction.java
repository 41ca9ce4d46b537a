/*
 * The work a LifecycleObservable runs for each subscriber.
 */
package com.lorveno.openapi.union;

public interface OnSubscribeAction<T> {
    void subscribe(SubjectEmitter<T> emitter) throws Throwable;
}
