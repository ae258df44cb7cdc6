/*
 * Holds the credentials for a login call; the email is stored as given and the password as the
 * Base64 text of its UTF-8 bytes.
 */
package com.garnonex.android.net.requests.session;

import android.util.Base64;
import android.util.Log;

import com.garnonex.android.net.requests.BaseRequest;

public class LoginRequest extends BaseRequest {

    public String email;
    public String password;

    private LoginRequest(String email, String password) {
        super();

        try {
            this.email = email;
            this.password = Base64.encodeToString(password.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception ex) {
            Log.e("PARKINGKONG", "Error getting user password", ex);
        }
    }

    public static LoginRequest createLoginRequest(String email, String password) {
        return new LoginRequest(email, password);
    }
}
