/*
 * Wraps a SubscriptionHandle in a DisposableReference whose onCancel hook cancels that handle.
 */
package com.lorveno.openapi.union;

final class CancelHandler extends DisposableReference<SubscriptionHandle> {

    private static final long serialVersionUID = -707001650852963139L;

    CancelHandler(SubscriptionHandle subscription) {
        super(subscription);
    }

    @Override
    protected void onCancel(SubscriptionHandle subscription) {
        subscription.cancel();
    }
}
