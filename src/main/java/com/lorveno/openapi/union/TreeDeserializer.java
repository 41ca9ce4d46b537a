/*
 * Turns a JSON tree into a value (Gson's JsonDeserializer).
 */
package com.lorveno.openapi.union;

import java.lang.reflect.Type;

public interface TreeDeserializer<T> {
    T deserialize(JsonTreeNode json, Type typeOfT, TreeDeserializationContext context) throws JsonTreeException;
}
