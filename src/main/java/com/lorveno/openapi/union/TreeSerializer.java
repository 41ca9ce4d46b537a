/*
 * Turns a value into a JSON tree (Gson's JsonSerializer).
 */
package com.lorveno.openapi.union;

import java.lang.reflect.Type;

public interface TreeSerializer<T> {
    JsonTreeNode serialize(T src, Type typeOfSrc, TreeSerializationContext context);
}
