/*
 * Lets a TreeDeserializer deserialize nested values with the mapper's adapters.
 */
package com.lorveno.openapi.union;

import java.lang.reflect.Type;

public interface TreeDeserializationContext {
    <R> R fromJsonTree(JsonTreeNode json, Type typeOfT) throws JsonTreeException;
}
