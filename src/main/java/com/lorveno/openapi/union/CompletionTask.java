/*
 * Base of completion sources: subscribing hands the observer to subscribeActual, where a subclass
 * does its work (RxJava's Completable).
 */
package com.lorveno.openapi.union;

public abstract class CompletionTask implements CompletionSource {

    @Override
    public final void subscribe(CompletionObserver observer) {
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(CompletionObserver observer);
}
