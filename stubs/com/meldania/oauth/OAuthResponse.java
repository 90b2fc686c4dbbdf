// Replacement for com.meldania.oauth.OAuthResponse (not served): Gson model of an OAuth2 token reply.
package com.meldania.oauth;

import com.google.gson.annotations.SerializedName;

public class OAuthResponse {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() { return accessToken; }

    public String getRefreshToken() { return refreshToken; }
}
