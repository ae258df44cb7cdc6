package com.garnonex.android;

public final class BuildConfig {
    public static final String SECURE_API_URL = "https://pay.service.example/index.php/api/";
    public static final String API_URL = "https://www.service.example/console/index.php/api2/";
    public static final String APPLICATION_ID = "es.parkingkong.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 116;
    public static final String VERSION_NAME = "1.1";
    public static final Boolean ENABLED_CRASHLYTICS = true;
}
