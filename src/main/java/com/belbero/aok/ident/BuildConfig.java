package com.belbero.aok.ident;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.aok.aokident";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30302;
  public static final String VERSION_NAME = "3.3.2";
  public static final String WAAS_SDK_VERSION = "provider(?)";
}
