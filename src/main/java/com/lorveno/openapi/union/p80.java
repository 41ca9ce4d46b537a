/*
 * Something with a lifecycle of events E that streams can be bound to.
 */
package com.lorveno.openapi.union;

public interface p80<E> {

    a4<E> lifecycle();

    /**
     * Ends the bound stream when the given event comes.
     */
    <T> q80<T> bindUntilEvent(E event);

    /**
     * Ends the bound stream at the event that closes the current one (START → STOP, ...).
     */
    <T> q80<T> bindToLifecycle();
}
