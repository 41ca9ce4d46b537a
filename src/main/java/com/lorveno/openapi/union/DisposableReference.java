/*
 * A handle holding a value: the first dispose takes the value out and passes it to onCancel; after
 * that the handle is disposed.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

abstract class DisposableReference<T> extends AtomicReference<T> implements Disposable {

    private static final long serialVersionUID = 1L;

    DisposableReference(T value) {
        super(Objects.requireNonNull(value, "value is null"));
    }

    protected abstract void onCancel(T value);

    @Override
    public final void dispose() {
        T value = getAndSet(null);
        if (value != null) {
            onCancel(value);
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
