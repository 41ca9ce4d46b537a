/*
 * A field or method that ReflectUtils could not find.
 */
package com.lorveno.openapi.union;

/**
 * Unchecked exception for failed reflective lookups, with two helpers that build its messages; for
 * example fieldNotFoundMessage("A", "b") gives "Field b not found in class A".
 */
public class ReflectionException extends RuntimeException {

    public ReflectionException(String message) {
        super(message);
    }

    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }

    static String fieldNotFoundMessage(String className, String fieldName) {
        return "Field " + fieldName + " not found in class " + className;
    }

    static String methodNotFoundMessage(String className, String methodName) {
        return "Method " + methodName + " not found in class " + className;
    }
}
