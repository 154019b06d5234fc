package com.motorola.plugins;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.motorola.plugins";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_VERSION = "3.1.7";
}
