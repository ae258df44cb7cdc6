/*
 * A Volley string request that rewrites its target URL at construction. Non-empty parameters
 * become an encoded query string, followed by a signature computed over the same pairs unencoded.
 * getUrl returns that rewritten URL, so the queue fetches and caches by it. Responses are decoded
 * to text and handed to the listener, and retries follow the timeout and count in ApiConstants.
 */
package com.garnonex.android.net.api.wrappers;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garnonex.android.net.api.ApiConstants;
import com.garnonex.android.utils.security.AES;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import timber.log.Timber;

public class ApiRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private String requestUrl = null;

    protected ApiRequest(Context context, int method, String url, Map<String, String> parameters,
                         Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;

        // Runs after super so that getMethod and getParamsEncoding are usable for encoding and
        // logging.
        buildRequestUrl(context, url, parameters);

        // The timeout is given in seconds and scaled to milliseconds: 30 becomes 30000 ms, with 3
        // retries.
        setRetryPolicy(new DefaultRetryPolicy(ApiConstants.API_POLICY_TIMEOUT * 1000,
                ApiConstants.API_REQUESTS_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void buildRequestUrl(Context context, String url, Map<String, String> parameters) {
        // Encode the parameters
        try {
            String glue = "?";

            StringBuilder argumentsQuery = new StringBuilder();
            StringBuilder signatureParametres = new StringBuilder();

            if (parameters != null && !parameters.isEmpty()) {

                for (String key : parameters.keySet()) {
                    String param = parameters.get(key);
                    // Null or empty values are dropped from both the query and the signature
                    // input, so the two stay consistent.
                    if (!TextUtils.isEmpty(param)) {
                        argumentsQuery.append(glue + key + "=" + URLEncoder.encode(param, getParamsEncoding()));
                        // The signature input uses raw values in the same key order: for {a:"x y"}
                        // the query gets "?a=x+y" and the signature text gets "?a=x y".
                        signatureParametres.append(glue + key + "=" + param);
                        glue = "&";
                    }
                }
            }

            // With no usable parameters, glue is still "?", which gives url?signature=....
            argumentsQuery.append(glue + "signature=" + AES.getSignature(context, signatureParametres));

            requestUrl = url + argumentsQuery.toString();

        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), uee);
        }

        Timber.i(getMethod() + ": " + requestUrl);
    }

    public Response.Listener<String> getListener() {
        return listener;
    }

    @Override
    protected void deliverResponse(String response) {
        getListener().onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        Response<String> parsedResponse = null;
        try {
            // Bytes are decoded with the parameter encoding, which is UTF-8 by Volley default, not
            // with any charset the response headers declare.
            String stringResponse = new String(response.data, getParamsEncoding());
            parsedResponse = Response.success(stringResponse, processCacheHeaders(HttpHeaderParser.parseCacheHeaders(response)));
        } catch (UnsupportedEncodingException e) {
            parsedResponse = Response.error(new ParseError(e));
        }

        return parsedResponse;
    }

    /**
     * Hook for subclasses to adjust cache metadata before the response is cached; the base returns
     * the entry unchanged.
     */
    protected Cache.Entry processCacheHeaders(Cache.Entry entry) {
        // Do nothing by default
        return entry;
    }


    @Override
    public String getUrl() {
        return requestUrl;
    }


}
