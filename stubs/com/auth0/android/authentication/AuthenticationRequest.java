// Stand-in for the Auth0 SDK's AuthenticationRequest (a sign-in service): an OAuth2 token request, sent as a
// form-encoded POST to the backend's token endpoint on a background thread. The callback gets Credentials from
// the JSON reply, or an AuthenticationException on a 4xx/5xx reply or a network error.
package com.auth0.android.authentication;

import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationRequest {
    private final String tokenUrl;
    private final Map<String, String> form = new LinkedHashMap<>();

    AuthenticationRequest(String tokenUrl, Map<String, String> form) {
        this.tokenUrl = tokenUrl;
        this.form.putAll(form);
    }

    public AuthenticationRequest setScope(String scope) {
        form.put("scope", scope);
        return this;
    }

    /**
     * Unlike the SDK's request, execute is not public here, so outside this package start is the
     * only way to send it.
     */
    public void start(BaseCallback<Credentials, AuthenticationException> callback) {
        new Thread(() -> {
            Credentials credentials;
            try {
                credentials = execute();
            } catch (AuthenticationException e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(credentials);
        }, "AuthenticationRequest").start();
    }

    /** Sends the request on the calling thread. */
    Credentials execute() throws AuthenticationException {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(tokenUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            String reply = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            connection.disconnect();
            JSONObject json = reply.isEmpty() ? new JSONObject() : new JSONObject(reply);
            if (status >= 400) {
                throw new AuthenticationException(json.optString("error", "http_" + status),
                        json.optString("error_description", "HTTP " + status), status);
            }
            return new Credentials(json.optString("id_token", null), json.getString("access_token"),
                    json.optString("token_type", null), json.optString("refresh_token", null),
                    json.has("expires_in") ? json.getLong("expires_in") : null);
        } catch (IOException e) {
            throw new AuthenticationException("request to " + tokenUrl + " failed: " + e.getMessage(), e);
        } catch (JSONException e) {
            throw new AuthenticationException("invalid_response", "the token reply is not valid JSON: " + e.getMessage(), 200);
        }
    }

    static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
