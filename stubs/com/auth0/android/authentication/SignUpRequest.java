// Stand-in for the Auth0 SDK's SignUpRequest (a sign-in service): creates the user with a JSON POST to
// /dbconnections/signup on the Auth0 domain, then signs in with the same email and password. A refused sign-up
// reports the server's own error code and description.
package com.auth0.android.authentication;

import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpRequest {
    private final String signUpUrl;
    private final JSONObject user;
    private final AuthenticationRequest login;

    SignUpRequest(String signUpUrl, JSONObject user, AuthenticationRequest login) {
        this.signUpUrl = signUpUrl;
        this.user = user;
        this.login = login;
    }

    public SignUpRequest setScope(String scope) {
        login.setScope(scope);
        return this;
    }

    public void start(BaseCallback<Credentials, AuthenticationException> callback) {
        new Thread(() -> {
            Credentials credentials;
            try {
                createUser();
                credentials = login.execute();
            } catch (AuthenticationException e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(credentials);
        }, "SignUpRequest").start();
    }

    private void createUser() throws AuthenticationException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(signUpUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(user.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            String reply = status >= 400 ? AuthenticationRequest.read(connection.getErrorStream()) : "";
            connection.disconnect();
            if (status >= 400) {
                // The server's own error code and description, as the SDK reports them.
                JSONObject error = reply.trim().startsWith("{") ? new JSONObject(reply) : new JSONObject();
                throw new AuthenticationException(error.optString("code", error.optString("error", null)),
                        error.optString("description", error.optString("error_description", "HTTP " + status)), status);
            }
        } catch (JSONException e) {
            throw new AuthenticationException("invalid_response", "the sign-up reply is not valid JSON: " + e.getMessage(), 400);
        } catch (IOException e) {
            throw new AuthenticationException("request to " + signUpUrl + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * The body carries no client id, unlike the SDK's sign-up request, which sends the client id
     * along with the email, password and connection.
     */
    static JSONObject user(String email, String password, String connection) {
        try {
            return new JSONObject().put("email", email).put("password", password).put("connection", connection);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
