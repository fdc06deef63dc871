package com.velriren.Split2048.eemnq79.meta;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velriren.Split2048.eemnq79.meta";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.2";
  // Field from default config.
  public static final int VERSION_CODE = 12;
}
