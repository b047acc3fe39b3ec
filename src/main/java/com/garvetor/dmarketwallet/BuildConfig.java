package com.garvetor.dmarketwallet;

/**
 * Build constants of a plain release build with no product flavour.
 */
public final class BuildConfig {
    private BuildConfig() {
    }

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garvetor.dmarketwallet";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "2.4.0";
}
