// Stand-in for the Facebook SDK's LoginResult (Facebook sign-in needs Facebook's app and servers).
package com.facebook.login;

import com.facebook.a_2;

public final class LoginResult {
    private final a_2 accessToken;

    public LoginResult(a_2 accessToken) {
        this.accessToken = accessToken;
    }

    public a_2 getAccessToken() {
        return accessToken;
    }
}
