/*
 * Holds build-time constants for the library: a non-debug release build with version code 107,
 * version name 1.0.7, and its package name.
 */
package com.lorveno.openapi;

public final class SdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorveno.openapi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 107;
  public static final String VERSION_NAME = "1.0.7";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.lorveno.openapi";
}
