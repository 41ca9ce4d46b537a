/*
 * Wraps a Subscription in a DisposableReference whose onCancel hook cancels that handle.
 */
package com.lorveno.openapi.union;

import org.reactivestreams.Subscription;

final class CancelHandler extends DisposableReference<Subscription> {

    private static final long serialVersionUID = -707001650852963139L;

    CancelHandler(Subscription subscription) {
        super(subscription);
    }

    @Override
    protected void onCancel(Subscription subscription) {
        subscription.cancel();
    }
}
