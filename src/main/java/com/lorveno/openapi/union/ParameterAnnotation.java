package com.lorveno.openapi.union;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * 用于修饰参数的注解
 */
@DefaultTarget(ElementType.PARAMETER) @MarkerQualifier @Documented @Retention(RetentionPolicy.RUNTIME)
public @interface ParameterAnnotation {}
