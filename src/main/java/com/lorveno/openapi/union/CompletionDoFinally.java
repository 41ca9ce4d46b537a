/*
 * Wraps a completion source so that a given action runs at most once after the stream ends,
 * whether by completion, error or disposal. subscribeActual puts a DoFinallyObserver between the
 * upstream source and the caller. That observer hands itself downstream as the disposable handle,
 * passes terminal signals on, and then runs the action.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicInteger;

public final class CompletionDoFinally extends Completable {
    final CompletableSource upstream;
    final Action onFinally;

    public CompletionDoFinally(CompletableSource source, Action onFinally) {
        this.upstream = source;
        this.onFinally = onFinally;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        upstream.subscribe(new DoFinallyObserver(observer, onFinally));
    }

    /**
     * Extends AtomicInteger so its own value is the run-once flag: 0 until the action has started,
     * 1 afterwards.
     */
    static final class DoFinallyObserver extends AtomicInteger implements CompletableObserver, Disposable {
        private static final long serialVersionUID = 4109457741734051389L;

        final CompletableObserver downstream;
        final Action onFinally;
        Disposable upstream;

        DoFinallyObserver(CompletableObserver actual, Action onFinally) {
            this.downstream = actual;
            this.onFinally = onFinally;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        // Runs the final action at most once, whichever terminal path comes first
        void runFinally() {
            if (compareAndSet(0, 1)) {
                try {
                    // A failing action cannot reach downstream, which has already terminated; the
                    // error goes to Exceptions.throwIfFatal and then to RxJavaPlugins.onError.
                    onFinally.run();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }
            }
        }

        @Override
        public void dispose() {
            // Upstream is disposed before the action runs, so the action sees the subscription
            // already cancelled.
            upstream.dispose();
            runFinally();
        }

        @Override
        public void onComplete() {
            // The terminal signal reaches downstream before the action runs; a later dispose finds
            // the flag at 1 and skips it.
            downstream.onComplete();
            runFinally();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
            runFinally();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only a handle accepted by DisposableHelper.validate is stored; downstream receives
            // this observer, so its dispose also triggers the final action.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

    }

}
