/*
 * Reads an open-door-out reply carrying price, savings, two point strings, a user message and a
 * confirmation message; as with the entry reply, an already-out reason also counts as correct.
 */
package com.garnonex.android.net.response.reservations;

import android.support.annotation.NonNull;

import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.net.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenDoorOutResponse extends BaseResponse implements Serializable {

    @SerializedName("price")
    private float mPrice;

    @SerializedName("savings")
    private float mSavings;

    @SerializedName("points_new")
    private String mPointsNew;

    @SerializedName("points_after")
    private String mPointsAfter;

    @SerializedName("user_message")
    OpenDoorResponse response;

    @SerializedName("confirmation_message")
    private String mConfirmationMessage;

    public float getPrice() {
        return mPrice;
    }

    public float getSavings() {
        return mSavings;
    }

    public Boolean isCorrect(){
        // Same test as on entry but with USER_ALREADY_OUT: result "1" or that reason gives true,
        // and the error type is recomputed from getReason() on each call.
        return getResult() != null && getResult().equals("1") || getErrorType() == OpenDoorErrorType.USER_ALREADY_OUT;
    }

    public OpenDoorErrorType getErrorType(){
        return OpenDoorErrorType.fromValue(getReason());
    }

    public String getPointsNew() {
        return mPointsNew;
    }

    public String getPointsAfter() {
        return mPointsAfter;
    }

    @NonNull
    public OpenDoorResponse getResponse() {
        // A missing user_message yields a new OpenDoorResponse(null, null) on each call, which
        // keeps the NonNull promise; changes made to that object are not kept.
        return response != null ? response : new OpenDoorResponse(null, null);
    }

    public String getConfirmationMessage() {
        return mConfirmationMessage;
    }
}
