package com.garnonex.android.net.api;

public class ApiConstants {

    public static String API_URL = "https://www.app-backend.example/console/index.php/api2/";
    /**
     * In seconds; ApiRequest multiplies by 1000, so 30 becomes 30000 ms.
     */
    public static int API_POLICY_TIMEOUT = 30;

    public static final int API_REQUESTS_RETRIES = 3;
    public static final int DEFAULT_TIMEOUT = 30;
    public static final int QR_TIMEOUT = 60;

}
