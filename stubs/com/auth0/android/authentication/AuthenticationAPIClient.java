// Stand-in for the Auth0 SDK's AuthenticationAPIClient (a sign-in service). Sign-in is the OAuth2 password grant
// against the backend's token endpoint on the Auth0 domain the app names.
package com.auth0.android.authentication;

import com.auth0.android.Auth0;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthenticationAPIClient {
    static final String TOKEN_PATH = "/auth/realms/jhipster/protocol/openid-connect/token";

    private final Auth0 auth0;

    public AuthenticationAPIClient(Auth0 auth0) { this.auth0 = auth0; }

    String tokenUrl() { return auth0.getDomainUrl() + TOKEN_PATH; }

    /** The realm names the connection on Auth0 itself; the backend's realm is fixed in the token path. */
    public AuthenticationRequest login(String usernameOrEmail, String password, String realm) {
        // Drops realm; the real login sends it with Auth0's password-realm grant.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("grant_type", "password");
        form.put("username", usernameOrEmail);
        form.put("password", password);
        form.put("client_id", auth0.getClientId());
        return new AuthenticationRequest(tokenUrl(), form);
    }

    public SignUpRequest signUp(String email, String password, String connection) {
        return new SignUpRequest(auth0.getDomainUrl() + "/dbconnections/signup", SignUpRequest.user(email, password, connection),
                login(email, password, connection));
    }

    public AuthenticationRequest renewAuth(String refreshToken) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("grant_type", "refresh_token");
        form.put("refresh_token", refreshToken);
        form.put("client_id", auth0.getClientId());
        return new AuthenticationRequest(tokenUrl(), form);
    }
}
