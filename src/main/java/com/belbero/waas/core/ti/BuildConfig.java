package com.belbero.waas.core.ti;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belbero.waas.core.ti";
  public static final String BUILD_TYPE = "internal";
  public static final String SDK_VERSION = "1.24.5";
}
