/*
 * Wraps a validation number, sent under the JSON key validation_number alongside whatever
 * BaseRequest contributes. Instances come only from createValidateUserRequest, and the setter can
 * replace the number later.
 */
package com.garnonex.android.net.requests.user;

import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class ValidateUserRequest extends BaseRequest {

    @SerializedName("validation_number")
    private String validationNumber;

    private ValidateUserRequest(String validationNumber) {
        super();
        this.validationNumber = validationNumber;
    }

    public static ValidateUserRequest createValidateUserRequest(String validationNumber) {
        return new ValidateUserRequest(validationNumber);
    }

    public String getValidationNumber() {
        return validationNumber;
    }

    public void setValidationNumber(String validationNumber) {
        this.validationNumber = validationNumber;
    }
}
