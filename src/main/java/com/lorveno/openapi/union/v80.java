/*
 * Binding to the event that closes the current lifecycle state: a stream bound after START ends at
 * STOP, after RESUME at PAUSE, and so on.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.core.Observable;

import java.util.function.Function;

public final class v80 {
    private v80() {
    }

    /**
     * Activity lifecycle.
     */
    public static <T> q80<T> a(Observable<t80> lifecycle) {
        return bind(lifecycle, v80::closingActivityEvent);
    }

    /**
     * Fragment lifecycle.
     */
    public static <T> q80<T> b(Observable<u80> lifecycle) {
        return bind(lifecycle, v80::closingFragmentEvent);
    }

    /**
     * The latest event picks the closing event; a lifecycle already at its last event (null
     * closing event) ends the bound stream at once.
     */
    private static <T, E> q80<T> bind(Observable<E> lifecycle, Function<E, E> closingEvent) {
        return new q80<>(lifecycle.take(1).flatMap(current -> {
            E end = closingEvent.apply(current);
            return end == null ? Observable.just(current) : lifecycle.skip(1).filter(end::equals);
        }));
    }

    private static t80 closingActivityEvent(t80 event) {
        switch (event) {
            case CREATE:
            case STOP:
                return t80.DESTROY;
            case START:
            case PAUSE:
                return t80.STOP;
            case RESUME:
                return t80.PAUSE;
            default:
                return null;
        }
    }

    private static u80 closingFragmentEvent(u80 event) {
        switch (event) {
            case ATTACH:
            case DESTROY:
                return u80.DETACH;
            case CREATE:
            case DESTROY_VIEW:
                return u80.DESTROY;
            case CREATE_VIEW:
            case STOP:
                return u80.DESTROY_VIEW;
            case START:
            case PAUSE:
                return u80.STOP;
            case RESUME:
                return u80.PAUSE;
            default:
                return null;
        }
    }
}
