package com.fensatec.th.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fensatec.then.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 83;
  public static final String VERSION_NAME = "1.5.3";
  // Fields from build type: release
}
