package com.fensatec.cpsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.fensatec.cpsdk";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    // Fields from build type: release
    public static final boolean FN_SDK_DEBUG = DEBUG;
    // Fields from default config.
    public static final String FN_API_CGI = "https://sdk-api.example/box";
    public static final String FN_SDK_VERSION = "1.0.0";
}
