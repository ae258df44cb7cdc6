/*
 * Carries a refresh token and user id under the JSON keys refreshtoken and enduser_id. Unlike the
 * other session requests it does not extend BaseRequest, so these two fields are its whole
 * content. Both are set through the static factory and may be changed later with the setters.
 */
package com.garnonex.android.net.requests.session;

import com.google.gson.annotations.SerializedName;

public class RefreshSessionRequest {

    @SerializedName("refreshtoken")
    private String mRefreshToken;

    @SerializedName("enduser_id")
    private int mUserId;

    private RefreshSessionRequest(String refreshToken, int userId) {
        mRefreshToken = refreshToken;
        mUserId = userId;
    }

    public static RefreshSessionRequest createRefreshSessionRequest(String refreshToken, int userId) {
        return new RefreshSessionRequest(refreshToken, userId);
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }
}
