/*
 * Holds the reply Jackson maps from JSON, made of an integer result and a reason string. isCorrect
 * counts result 1 as success, and also any reply whose reason converts to USER_ALREADY_IN.
 */
package com.garnonex.android.net.api.wrappers.reserva;

import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenDoorInResponse {
    @JsonProperty(value = "result")
    private int result;
    private String reason;


    public String getReason() {
        return reason;
    }


    public Boolean isCorrect() {
        return result == 1 || getErrorType() == OpenDoorErrorType.USER_ALREADY_IN;
    }

    /**
     * Converts the raw reason on every call and caches nothing, so the answer tracks the current
     * reason.
     */
    public OpenDoorErrorType getErrorType() {
        return OpenDoorErrorType.fromValue(reason);
    }
}
