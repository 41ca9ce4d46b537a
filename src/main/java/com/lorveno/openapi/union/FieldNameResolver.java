/*
 * Strategy that maps a reflected Field to the name used for it.
 */
package com.lorveno.openapi.union;

import java.lang.reflect.Field;

/**
 * 字段名称解析器，策略类，根据字段得出对应的名称
 */
public interface FieldNameResolver {

    public String resolveName(Field field);

}
