package com.garnonex.android.model.classes.users;

import com.google.gson.annotations.SerializedName;

/**
 * Body of GET refreshtoken. The key matches RefreshSessionRequest's "refreshtoken".
 */
public class RefreshTokenResponse {

    @SerializedName("refreshtoken")
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }
}
