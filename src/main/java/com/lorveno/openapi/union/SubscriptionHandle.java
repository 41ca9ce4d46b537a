/*
 * A subscription that can be cancelled.
 */
package com.lorveno.openapi.union;

public interface SubscriptionHandle {
    void cancel();
}
