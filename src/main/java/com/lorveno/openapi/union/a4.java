/*
 * A read-only view of a lifecycle event stream: subscribers see the source's events, but cannot
 * push events into it.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public class a4<T> extends Observable<T> {
    private final Observable<T> source;

    a4(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
