/*
 * A JSON tree that does not fit the requested type.
 */
package com.lorveno.openapi.union;

import com.google.gson.JsonParseException;

public class JsonTreeException extends JsonParseException {

    public JsonTreeException(Throwable cause) {
        super(cause);
    }
}
