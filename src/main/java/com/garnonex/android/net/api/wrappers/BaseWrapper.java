/*
 * Base for API wrappers that send signed Volley requests. makeRequest adds common device and
 * locale parameters, builds an ApiRequest, cancels any queued request with the identical final
 * URL, and then enqueues the new one tagged with this wrapper. Results reach an ApiListener either
 * as a raw string or as an error text with its cause. The context, request queue and JSON mapper
 * are static, so every wrapper instance shares them, and the context is whatever the most recently
 * constructed wrapper passed in.
 */
package com.garnonex.android.net.api.wrappers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.SessionManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.net.api.ApiConstants;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class BaseWrapper {

    /**
     * Overwritten by each constructor call; requests and the version lookup use the latest value.
     */
    protected static Context context = null;
    /**
     * Created lazily on first use from the context current at that time, then kept for the life of
     * the process.
     */
    private static RequestQueue requestQueue = null;
    private static ObjectMapper mapper = new ObjectMapper();


    public BaseWrapper(Context context) {
        BaseWrapper.context = context;
    }


    public static ObjectMapper getMapper() {
        return mapper;
    }

    /**
     * Appends the service path to the current API_URL, which changeApiUrl may reassign.
     */
    public String buildExtensionApiEndopoint(String servicePath) {
        return ApiConstants.API_URL + servicePath;
    }

    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    protected void makeGetRequest(String service,
                                  Map<String, String> requestArguments,
                                  ApiListener<String> listener) {
        makeRequest(Request.Method.GET, service, requestArguments, listener);
    }

    protected void makeDeleteRequest(String service,
                                     Map<String, String> requestArguments,
                                     ApiListener<String> listener) {
        makeRequest(Request.Method.DELETE, service, requestArguments, listener);
    }

    protected void makePostRequest(String service,
                                   Map<String, String> requestArguments,
                                   ApiListener<String> listener) {
        makeRequest(Request.Method.POST, service, requestArguments, listener);
    }

    protected void makeRequest(final int method,
                               String service,
                               Map<String, String> requestArguments,
                               final ApiListener<String> listener) {

        // The caller's map is modified in place: the common keys below are added to it and
        // overwrite any entries with the same names.
        if (requestArguments == null) {
            requestArguments = new HashMap<>();
        }
        requestArguments.put("version", getVersion());
        requestArguments.put("os", "1");
        requestArguments.put("lang", Locale.getDefault().getLanguage());
        // Coordinates come from the session as numbers turned into text, so "long" and "lat" are
        // sent with every request.
        requestArguments.put("long", String.valueOf(getSession().getMyLng()));
        requestArguments.put("lat", String.valueOf(getSession().getMyLat()));

        new AppPreferences(context);

        // Adds parameters to url as query params
        try {
            // service is used as the full request URL, and ApiRequest appends the query and
            // signature to it.
            ApiRequest request = new ApiRequest(context, method, service, requestArguments, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    listener.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error handling
                    String errorString = null;

                    // The error text prefers the response body, decoded with the charset from its
                    // headers; if decoding fails, the text stays null.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.data != null) {
                            try {
                                errorString = new String(error.networkResponse.data,
                                        HttpHeaderParser.parseCharset(error.networkResponse.headers));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    changeApiUrl();

                    // Falls back to the Volley message, which may itself be null, for errors that
                    // have no body, such as timeouts or connection failures.
                    if (errorString == null) {
                        errorString = error.getMessage();
                    }
                    Timber.e(errorString);

                    // The cause is passed on as it is and can be null.
                    listener.onFailed(errorString, error.getCause());
                }
            });

            // The signed URL includes every parameter, so only a request with identical arguments
            // matches the filter.
            final String requestUrlForFiltering = request.getUrl();

            RequestQueue.RequestFilter filter = new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // If is a request to this api and with same url, delete!
                    if (request instanceof ApiRequest) {
                        ApiRequest apiGetRequest = (ApiRequest) request;

                        if (apiGetRequest.getUrl().equals(requestUrlForFiltering)) {
                            Timber.e("Killing request: " + requestUrlForFiltering);
                            return true;
                        }
                    }

                    return false;
                }

            };

            // Cancelling before add keeps the new request out of the filter, while earlier
            // duplicates still pending are dropped in its favour.
            getRequestQueue(context).cancelAll(filter);

            // Only GET responses are cached; POST and DELETE bypass the cache.
            boolean shouldCache = (method == Request.Method.GET);
            request.setShouldCache(shouldCache);
            // Tagging with this wrapper lets cancelPendingRequests cancel exactly the requests
            // this wrapper issued.
            request.setTag(this);

            getRequestQueue(context).add(request);

        } catch (Exception ex) {
            // Exceptions while building or queuing, such as an unsupported encoding, are reported
            // through onFailed instead of escaping.
            changeApiUrl();
            listener.onFailed("An error ocurred while making the request", ex);
        }

    }

    private String getVersion() {
        // Falls back to "0" when the package info cannot be found.
        String version = "0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void cancelPendingRequests() {
        getRequestQueue(context).cancelAll(this);
    }

    /**
     * Reassigns API_URL to the address that ApiConstants.url derives from the built-in URL, which
     * applies any api.url system property.
     */
    private void changeApiUrl() {

        if (ApiConstants.API_URL.equals("https://www.app-backend.example/console/index.php/api2/")) {
            ApiConstants.API_URL = ApiConstants.url("https://www.app-backend.example/console/index.php/api2/");
        } else {
            ApiConstants.API_URL = ApiConstants.url("https://www.app-backend.example/console/index.php/api2/");
        }
    }

    protected int getUserID() {
        return UserProfileManager.getInstance().getUserProfileId();
    }

    protected SessionManager getSession() {
        return ParkingKongApplication.getSession();
    }
}
