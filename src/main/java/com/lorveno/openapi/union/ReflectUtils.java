/*
 * Reflection helpers that read, write or invoke members whatever their access modifiers, by
 * calling setAccessible(true). Field lookups climb the superclass chain from the given class until
 * a declaration is found and stop with ReflectionException at BaseObject or Object. Method lookup
 * checks only the given class.
 */
package com.lorveno.openapi.union;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * Tries the class's own declared field and, on NoSuchFieldException, retries with the
     * superclass. Example: for C extends B extends BaseObject with the field declared on B, C
     * misses and B sets it; if neither declares it, reaching BaseObject throws.
     */
    static void setFieldRecursive(Object obj, String fieldName, Object fieldValue, Class<?> currentClazz) throws SecurityException,
        IllegalArgumentException, IllegalAccessException {
        if (currentClazz == BaseObject.class || currentClazz == Object.class)
            throw new ReflectionException(ReflectionException.fieldNotFoundMessage(currentClazz.getSimpleName(), fieldName));
        try {
            setDeclaredField(obj, fieldName, fieldValue, currentClazz);
        } catch (NoSuchFieldException e) {
            // super class
            setFieldRecursive(obj, fieldName, fieldValue, currentClazz.getSuperclass());
        }
    }

    /**
     * Null args or paramTypes become empty arrays, which selects a no-argument method. Inherited
     * methods aren't searched, and a miss is rethrown as ReflectionException wrapping the cause.
     */
    static Object invokeMethod(Object obj, String methodName, Object[] args, Class<?> currentClazz, Class<?>[] paramTypes)
        throws SecurityException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        try {
            if (args == null)
                args = new Object[] {};
            if (paramTypes == null)
                paramTypes = new Class[] {};
            Method m = currentClazz.getDeclaredMethod(methodName, paramTypes);
            m.setAccessible(true);
            return m.invoke(obj, args);
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(ReflectionException.methodNotFoundMessage(currentClazz.getSimpleName(), methodName), e);
        }
    }

    /**
     * Lets NoSuchFieldException escape so that setFieldRecursive can move on to the superclass.
     */
    static void setDeclaredField(Object obj, String fieldName, Object fieldValue, Class<?> currentClazz) throws SecurityException,
        IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
        Field f = currentClazz.getDeclaredField(fieldName);
        f.setAccessible(true);
        f.set(obj, fieldValue);
    }

    static Object getFieldRecursive(Object obj, String fieldName, Class<?> currentClazz) throws IllegalArgumentException,
        IllegalAccessException {
        if (currentClazz == BaseObject.class || currentClazz == Object.class)
            throw new ReflectionException(ReflectionException.fieldNotFoundMessage(currentClazz.getSimpleName(), fieldName));
        try {
            Field f = currentClazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(obj);
        } catch (NoSuchFieldException e) {
            return getFieldRecursive(obj, fieldName, currentClazz.getSuperclass());
        }
    }
}
