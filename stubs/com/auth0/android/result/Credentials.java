// Stand-in for the Auth0 SDK's Credentials (a sign-in service): the tokens of an OAuth2 token reply.
package com.auth0.android.result;

/**
 * Unlike the SDK's Credentials, this keeps no scope and no expiry date, only the seconds until
 * expiry.
 */
public class Credentials {
    private final String accessToken;
    private final String idToken;
    private final String refreshToken;
    private final String type;
    private final Long expiresIn;

    public Credentials(String idToken, String accessToken, String type, String refreshToken, Long expiresIn) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.type = type;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() { return accessToken; }
    public String getIdToken() { return idToken; }
    public String getRefreshToken() { return refreshToken; }
    public String getType() { return type; }
    public Long getExpiresIn() { return expiresIn; }

    @Override
    public String toString() { return "Credentials{type=" + type + ", expiresIn=" + expiresIn + "}"; }
}
