/*
 * Generic reply with a string result and a reason. isCorrect is true only when result equals "ok"
 * in any letter case, and it is false when result is missing.
 */
package com.garnonex.android.net.api.wrappers.responses;

import android.annotation.SuppressLint;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BasicApiResponse {

    private String result;
    private String reason;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @SuppressLint("DefaultLocale")
    public Boolean isCorrect() {
        return getResult() != null && getResult().toLowerCase().equals("ok");
    }

    public String getReason() {
        return reason;
    }
}
