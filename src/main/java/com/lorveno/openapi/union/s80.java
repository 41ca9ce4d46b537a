/*
 * Binding to a given lifecycle event.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.core.Observable;

public final class s80 {
    private s80() {
    }

    /**
     * Ends the bound stream when the lifecycle emits the given event.
     */
    public static <T, R> q80<T> a(Observable<R> lifecycle, R event) {
        return new q80<>(lifecycle.filter(event::equals));
    }
}
