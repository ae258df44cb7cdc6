package com.garnonex.android.net.api.errors;

/**
 * Error body of a failed Retrofit call, e.g. {"error":"USERNOTFOUND","result":"message"}. An
 * empty instance stands for a body that could not be read.
 */
public class APIError {

    private String error;
    private String result;

    public APIError() {
        // Do nothing
    }

    /**
     * The code read by LoginResponseType and RegisterResponseType.
     */
    public String getError() {
        return error;
    }

    /**
     * A readable message, shown as the failure text.
     */
    public String getResult() {
        return result;
    }
}
