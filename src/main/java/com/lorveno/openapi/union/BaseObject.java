/*
 * Base of the model objects kept in local storage: holds the id the store gives an object when it
 * is saved (0 while unsaved). Reflective field lookups stop at this class.
 */
package com.lorveno.openapi.union;

public class BaseObject {
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }
}
