/*
 * Holds one token response, with Gson mapping each private field from the JSON key in its
 * annotation. The expiry is kept as an absolute Date. The private constructor derives it from a
 * lifetime in seconds when no Date is given. The public constructor passes a null lifetime, so its
 * expiresAt is stored as given, null included.
 */
package com.auth0.android.e;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class a_2 {

    @SerializedName("id_token")
    private String c;

    @SerializedName("access_token")
    private String a;

    @SerializedName("token_type")
    private String b;

    @SerializedName("refresh_token")
    private String d;

    @SerializedName("scope")
    private String e;
    @SerializedName("expires_at")
    private Date f;

    private a_2(String idToken, String accessToken, String tokenType, String refreshToken, Long expiresIn, Date expiresAt, String scope) {
        this.c = idToken;
        this.a = accessToken;
        this.b = tokenType;
        this.d = refreshToken;
        this.e = scope;
        this.f = expiresAt;
        if (this.f == null && expiresIn != null) {
            // The lifetime is in seconds and the clock in milliseconds. With expiresIn 3600, the
            // expiry is now plus 3,600,000 ms.
            this.f = new Date(b() + (expiresIn * 1000));
        }
        if (expiresIn == null && expiresAt != null) {
            long ttl = (expiresAt.getTime() - b()) / 1000;
        }
    }

    public a_2(String idToken, String accessToken, String tokenType, String refreshToken, Date expiresAt, String scope) {
        this(idToken, accessToken, tokenType, refreshToken, null, expiresAt, scope);
    }

    /**
     * Getter mapping: a() is the access token, c() the expiry, d() the ID token, e() the refresh
     * token, f() the scope and g() the token type.
     */
    public String a() {
        return a;
    }

    /**
     * Package-private clock used when the expiry is derived.
     */
    long b() {
        return System.currentTimeMillis();
    }

    public Date c() {
        return f;
    }

    public String d() {
        return c;
    }

    public String e() {
        return d;
    }

    public String f() {
        return e;
    }

    public String g() {
        return b;
    }
}
