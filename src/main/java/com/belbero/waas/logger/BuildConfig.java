package com.belbero.waas.logger;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.belbero.waas.logger";
  public static final String BUILD_TYPE = "internal";
  public static final String SDK_VERSION = "1.24.5";
}
