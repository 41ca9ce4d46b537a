package com.lorveno.openapi.union;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.meta.TypeQualifier;
import javax.annotation.meta.TypeQualifierDefault;

/*
 * 用于修饰参数的注解
 */
@TypeQualifierDefault(ElementType.PARAMETER) @TypeQualifier @Documented @Retention(RetentionPolicy.RUNTIME)
public @interface ParameterAnnotation {}
