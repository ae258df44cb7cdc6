/*
 * Reads an open-door-in reply, treating success or an already-inside reason as correct.
 */
package com.garnonex.android.net.response.reservations;

import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.net.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class OpenDoorInResponse extends BaseResponse {

    @SerializedName("user_message")
    OpenDoorResponse response;

    public Boolean isCorrect(){
        // && binds tighter than ||, so this is true when result equals "1", or when the reason
        // maps to USER_ALREADY_IN even if result is another value or null.
        return getResult() != null && getResult().equals("1") || getErrorType() == OpenDoorErrorType.USER_ALREADY_IN;
    }

    public OpenDoorErrorType getErrorType(){
        return OpenDoorErrorType.fromValue(getReason());
    }

    public OpenDoorResponse getResponse() {
        return response;
    }
}
