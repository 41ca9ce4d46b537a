/*
 * The ResultEmitter a LifecycleObservable hands to its action: passes each signal on to the
 * RxJava emitter of the subscriber.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class SubjectEmitter<T> implements ResultEmitter<T> {
    private final ObservableEmitter<T> emitter;

    SubjectEmitter(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onNext(T value) {
        emitter.onNext(value);
    }

    @Override
    public void onComplete() {
        emitter.onComplete();
    }
}
