/*
 * Builds the RxJava Observable of one HTTP request: subscribing runs the OnSubscribeAction, which
 * reports through a SubjectEmitter.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.core.Observable;

public final class LifecycleObservable {
    private LifecycleObservable() {
    }

    /**
     * RxJava's Observable.create with this package's action and emitter; an exception thrown by
     * the action reaches the observer's onError.
     */
    public static <T> Observable<T> create(OnSubscribeAction<T> action) {
        return Observable.create(emitter -> action.subscribe(new SubjectEmitter<>(emitter)));
    }
}
