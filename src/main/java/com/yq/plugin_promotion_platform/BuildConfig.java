package com.yq.plugin_promotion_platform;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yq.plugin_promotion_platform";
  public static final String BUILD_TYPE = "release";
  public static final int GKPT_SDK_VERSION = 100;
}
