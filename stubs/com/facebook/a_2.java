// Stand-in for the Facebook SDK's AccessToken, under the short name the code uses (Facebook sign-in needs
// Facebook's app and servers).
package com.facebook;

public final class a_2 {
    private final String token;

    public a_2(String token) { this.token = token; }

    public String getToken() { return token; }
}
