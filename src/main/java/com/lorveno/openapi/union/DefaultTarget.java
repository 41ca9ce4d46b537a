/*
 * On an annotation type: the kinds of element it applies to by default when placed on an enclosing
 * element (as JSR-305's TypeQualifierDefault).
 */
package com.lorveno.openapi.union;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface DefaultTarget {
    ElementType[] value() default {};
}
