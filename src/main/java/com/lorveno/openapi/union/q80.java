/*
 * Binds a stream to a lifecycle: the stream ends (completes) as soon as the end stream emits.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;

public final class q80<T> implements ObservableTransformer<T, T> {
    private final Observable<?> end;

    q80(Observable<?> end) {
        this.end = end;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(end);
    }
}
