/*
 * Single-method test that, unlike the standard Predicate, may throw any Throwable.
 */
package com.lorveno.openapi.union;

@FunctionalInterface
public interface ThrowingPredicate<T> {
    boolean test(T t) throws Throwable;
}
