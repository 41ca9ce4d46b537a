/*
 * Lets a TreeSerializer serialize nested values with the mapper's adapters.
 */
package com.lorveno.openapi.union;

import java.lang.reflect.Type;

public interface TreeSerializationContext {
    JsonTreeNode toJsonTree(Object src);

    JsonTreeNode toJsonTreeWithType(Object src, Type typeOfSrc);
}
