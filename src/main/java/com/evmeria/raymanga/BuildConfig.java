package com.evmeria.raymanga;

/**
 * Automatic generated File with build type configs
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evmeria.raymanga";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "GooglePlay";
    public static final int VERSION_CODE = 1109;
    public static final String VERSION_NAME = "1.1.9";
}
