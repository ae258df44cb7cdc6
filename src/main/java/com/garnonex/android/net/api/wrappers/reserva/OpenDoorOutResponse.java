/*
 * Holds the reply Jackson maps from JSON after the door-out call: price, savings, two points
 * strings, a reason and an integer result. serialVersionUID keeps its Java serialized form stable.
 * isCorrect treats result 1, or a reason converting to USER_ALREADY_OUT, as success.
 */
package com.garnonex.android.net.api.wrappers.reserva;

import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenDoorOutResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty(value = "savings")
    private float savings;
    @JsonProperty(value = "price")
    private float price;
    @JsonProperty(value = "points_after")
    private String pointsAfter;
    @JsonProperty(value = "points_new")
    private String pointsNew;
    @JsonProperty(value = "reason")
    private String reason;
    @JsonProperty(value = "result")
    private int result;

    public float getPrice() {
        return price;
    }

    public float getSavings() {
        return savings;
    }

    /**
     * A reply whose reason maps to USER_ALREADY_OUT still counts as correct, so callers see that
     * case as success and not as an error.
     */
    public Boolean isCorrect() {
        return result == 1 || getErrorType() == OpenDoorErrorType.USER_ALREADY_OUT;
    }

    public OpenDoorErrorType getErrorType() {
        return OpenDoorErrorType.fromValue(reason);
    }

    public String getPointsNew() {
        return pointsNew;
    }

    public String getPointsAfter() {
        return pointsAfter;
    }
}
