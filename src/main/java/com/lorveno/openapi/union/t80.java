/*
 * Activity lifecycle events.
 */
package com.lorveno.openapi.union;

public enum t80 {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
