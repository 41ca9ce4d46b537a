/*
 * Marks an annotation type as a qualifier that checking tools read (as JSR-305's TypeQualifier).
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
public @interface MarkerQualifier {
}
