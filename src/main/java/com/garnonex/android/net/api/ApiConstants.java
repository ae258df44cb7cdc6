package com.garnonex.android.net.api;

public class ApiConstants {

    public static String API_URL = url("https://www.app-backend.example/console/index.php/api2/");
    /**
     * In seconds; ApiRequest multiplies by 1000, so 30 becomes 30000 ms.
     */
    public static int API_POLICY_TIMEOUT = 30;

    public static final int API_REQUESTS_RETRIES = 3;
    public static final int DEFAULT_TIMEOUT = 30;
    public static final int QR_TIMEOUT = 60;

    /**
     * When the system property api.url is set (e.g. http://127.0.0.1:34567), its scheme and host
     * replace those of codeUrl and the path stays; otherwise codeUrl is returned unchanged.
     */
    public static String url(String codeUrl) {
        String apiUrl = System.getProperty("api.url");
        return apiUrl == null || apiUrl.isEmpty() ? codeUrl
                : codeUrl.replaceFirst("^https?://[^/]+", java.util.regex.Matcher.quoteReplacement(apiUrl.replaceAll("/+$", "")));
    }

}
