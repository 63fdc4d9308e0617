package com.belbero.waas.core.ti.aok;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belbero.waas.core.ti.aok";
  public static final String BUILD_TYPE = "internal";
  public static final String SDK_VERSION = "1.24.5";
  public static final String EID_TEST_URL = "https://ref-ausweisident.eid-service.de/oic/authorize";
  public static final String EID_PROD_URL = "https://ausweisident.eid-service.de/oic/authorize";
  public static final String EID_TEST_REDIRECT_URL = "https://web.provider-test.example/eid/forward.html";
  public static final String EID_PROD_REDIRECT_URL = "https://web.provider-prod.example/eid/forward.html";
}
