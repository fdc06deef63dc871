package com.talvaren.studio.goose;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talvaren.studio.goose";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.0";
  // Field from default config.
  public static final int VERSION_CODE = 10;
}
