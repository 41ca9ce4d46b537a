/*
 * A subscription that can be disposed: RxJava's Disposable.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.disposables.Disposable;

public interface DisposableHandle extends Disposable {
}
