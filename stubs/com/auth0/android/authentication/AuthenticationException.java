// Stand-in for the Auth0 SDK's AuthenticationException (a sign-in service): the server's OAuth2 error code and
// description, or a network failure (no code).
package com.auth0.android.authentication;

import java.io.IOException;

public class AuthenticationException extends Exception {
    private final String code;
    private final String description;
    private final int statusCode;

    public AuthenticationException(String code, String description, int statusCode) {
        super(code + ": " + description);
        this.code = code;
        this.description = description;
        this.statusCode = statusCode;
    }

    public AuthenticationException(String message, IOException cause) {
        super(message, cause);
        code = null;
        description = message;
        statusCode = 0;
    }

    public String getCode() { return code; }
    public String getDescription() { return description; }
    public int getStatusCode() { return statusCode; }
    public boolean isNetworkError() { return getCause() instanceof IOException; }
}
