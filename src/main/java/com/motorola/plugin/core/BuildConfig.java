package com.motorola.plugin.core;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_VERSION = "3.1.7";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "stub";
    public static final String LIBRARY_PACKAGE_NAME = "com.motorola.plugin.core";
}
