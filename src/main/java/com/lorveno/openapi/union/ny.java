/*
 * A lifecycle event subject: keeps the latest event and gives it to each new subscriber before the
 * later ones (RxJava's BehaviorSubject).
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

public final class ny<T> extends a4<T> {
    private final BehaviorSubject<T> subject;

    private ny(BehaviorSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /**
     * A new subject with no event yet.
     */
    public static <T> ny<T> d0() {
        return new ny<>(BehaviorSubject.create());
    }

    public void onNext(T event) {
        subject.onNext(event);
    }

    /**
     * The events of this subject, without the means to push new ones.
     */
    public a4<T> t() {
        return new a4<>(subject);
    }
}
