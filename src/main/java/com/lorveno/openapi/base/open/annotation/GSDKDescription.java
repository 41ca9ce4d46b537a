/*
 * Annotation carrying a free-text description. CLASS retention keeps it in class files, but it is
 * not readable by reflection at runtime.
 */
package com.lorveno.openapi.base.open.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface GSDKDescription {

    String value() default "";
}
