/*
 * Builds the body that registers a push token for this device: the token comes from the caller,
 * while mobile_id is read from AppPreferences and os is fixed to 1 at construction.
 */
package com.garnonex.android.net.requests.user;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class RegisterPushTokenRequest extends BaseRequest {

    /**
     * Without SerializedName, Gson writes token and os under their field names.
     */
    String token;

    @SerializedName("mobile_id")
    String mobileId;

    int os;

    private RegisterPushTokenRequest(String token) {
        super();
        this.token = token;
        // The device id is read when the request is built, so a later change in preferences is not
        // seen by this instance.
        this.mobileId = new AppPreferences(ParkingKongApplication.getApplication()).getDeviceID();
        this.os = 1;
    }

    public static RegisterPushTokenRequest createRegisterPushTokenRequest(String token) {
        return new RegisterPushTokenRequest(token);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }
}
