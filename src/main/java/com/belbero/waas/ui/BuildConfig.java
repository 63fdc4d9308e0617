package com.belbero.waas.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belbero.waas.ui";
  public static final String BUILD_TYPE = "internal";
  public static final String SDK_VERSION = "1.24.5";
}
