package com.garnonex.android.net.response.session;

import com.garnonex.android.model.classes.users.RefreshTokenResponse;

/**
 * Body of POST refreshsession, read with plain Gson: the new session token plus the new refresh
 * token inherited from RefreshTokenResponse.
 */
public class RefreshSessionResponse extends RefreshTokenResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
