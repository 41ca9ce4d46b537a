package com.zenbevio.customunityactivity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(true ? "true" : "BuildConfig.DEBUG");
  public static final String LIBRARY_PACKAGE_NAME = "com.zenbevio.customunityactivity";
  public static final String BUILD_TYPE = "debug";
}
