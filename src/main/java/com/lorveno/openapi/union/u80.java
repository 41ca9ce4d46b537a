/*
 * Fragment lifecycle events.
 */
package com.lorveno.openapi.union;

public enum u80 {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
