/*
 * Builds Volley requests for the cloud API and queues them on the app-wide request queue under a
 * tag; replies come back asynchronously through the one CloudResponseListener set on this
 * executor, keyed by that tag. Headers are built when Volley sends the request: JSON content type
 * plus an OAuth bearer token that OAuthClient fetches by blocking until its stored credentials
 * answer, except for tags that sign in or register. Password logins and sign-ups go straight to
 * OAuthClient instead, and their results reach the AuthListener set through setOAuthListener. The
 * response listener has to be set before any reply arrives, since every callback calls it
 * directly.
 */
package uk.co.galdedex.mytriumph.cloud.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.auth0.android.result.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class CloudApiExecutor {

    private static CloudApiExecutor instance = new CloudApiExecutor();
    /**
     * Receives every reply and error of every request this executor queues.
     */
    private CloudResponseListener responseListener = null;
    /**
     * Multiplied by 2500 ms to give the request timeout: 10 × 2500 = 25000 ms for the GET and POST
     * requests.
     */
    private int timeoutFactor = 10;
    private OAuthClient oauthClient;

    private CloudApiExecutor() {

        // Takes the shared OAuth client; the null context matters only if no client exists yet, so
        // OAuthClient needs to have been created with a real Context before this executor is
        // built.
        this.oauthClient = OAuthClient.getInstance(null);
    }

    public static CloudApiExecutor create() {
        // Each call builds a fresh executor, so a response listener set on one is not seen by
        // another, while all of them share the one OAuthClient.
        return new CloudApiExecutor();
    }

    public void getJsonObject(final String url, final String tag) {

        // With a null body Volley's JsonObjectRequest uses GET, so this fetches url and parses the
        // reply as a JSON object.
        Request request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Logger.logDebug("CloudApiExecutor", response.toString());
                responseListener.onObjectResponse(response, tag);
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logInfo("CloudApiExecutor", "Error: " + error + " Details: " + error.getCause());
                    responseListener.onError(error, tag);
                }
            }
        }) {
            // Volley calls this when it sends the request, on its own worker thread, so the
            // blocking getAccessToken wait happens there rather than on the caller of
            // getJsonObject.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                // The tags authenticate_user and register_user, compared ignoring case, go out
                // with no Authorization header; any other tag triggers a token lookup that can
                // block.
                if (!tag.equalsIgnoreCase("authenticate_user") && !tag.equalsIgnoreCase("register_user")) {
                    params.put("Authorization", "Bearer " + oauthClient.getAccessToken());
                }
                Logger.logInfo("CloudApiExecutor", "Access token" + tag);

                return params;
            }
        };

        // 25000 ms timeout, zero retries and a backoff multiplier of 1, which never takes effect
        // because nothing is retried.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutFactor * 2500, 0, 1));
        // Volley's response cache is bypassed, so each call reaches the server.
        request.setShouldCache(false);
        Logger.logInfo("CloudApiExecutor", "[getJsonObject] Cloud Request: " + request + " Request Tag: " + tag);
        MyTriumphApp.getInstance().addToRequestQueue(request, tag);
    }

    public void setResponseListener(CloudResponseListener listener) {
        this.responseListener = listener;
    }

    /**
     * The OAuth client is shared, so this replaces the auth listener for every executor, not just
     * this one.
     */
    public void setOAuthListener(AuthListener listener) {
        this.oauthClient.setListener(listener);
    }

    public void getJsonArray(final String uri, final String tag) {

        // Given only a URL, JsonArrayRequest issues a GET and expects the reply to be a top-level
        // JSON array.
        Request request = new JsonArrayRequest(uri, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Logger.logInfo("CloudApiExecutor", response.toString());
                responseListener.onArrayResponse(response, tag);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logInfo("CloudApiExecutor", error.toString());
                    responseListener.onError(error, tag);
                }
            }
        }) {
            // Same header rule as getJsonObject, rebuilt each time Volley sends the request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                if (!tag.equalsIgnoreCase("authenticate_user") && !tag.equalsIgnoreCase("register_user")) {
                    params.put("Authorization", "Bearer " + oauthClient.getAccessToken());
                }

                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(timeoutFactor * 2500, 0, 1));
        request.setShouldCache(false);
        Logger.logInfo("CloudApiExecutor", "[getJsonArray] Cloud Request: " + request + " Request Tag: " + tag);
        MyTriumphApp.getInstance().addToRequestQueue(request, tag);
    }

    public void putJsonObject(String url, JSONObject data, final String tag) {
        // PUT uses a fixed 30000 ms timeout instead of timeoutFactor, still with no retries.
        DefaultRetryPolicy myRetryPolicy = new DefaultRetryPolicy(30000, 0, 1.0f);

        // Method 2 is Volley's Request.Method.PUT, and data is sent as the JSON body.
        Request req = new JsonObjectRequest(2, url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.logDebug("response", "data :" + response);
                responseListener.onObjectResponse(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logDebug("CloudApiExecutor", error.toString());
                    responseListener.onError(error, tag);
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                if (!tag.equalsIgnoreCase("authenticate_user") && !tag.equalsIgnoreCase("register_user")) {
                    params.put("Authorization", "Bearer " + oauthClient.getAccessToken());
                }

                return params;
            }
        };
        Logger.logInfo("CloudApiExecutor", "[putJsonObject] Cloud Request: " + req + " Request Tag: " + tag);
        req.setRetryPolicy(myRetryPolicy);
        MyTriumphApp.getInstance().addToRequestQueue(req, tag);
    }

    public void postJsonObject(String url, JSONObject data, final String tag) {

        // Method 1 is Volley's Request.Method.POST.
        Request req = new JsonObjectRequest(1, url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.logDebug("CloudApiExecutor", response.toString());
                responseListener.onObjectResponse(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logDebug("CloudApiExecutor", "Response: " + error.networkResponse);
                    responseListener.onError(error, tag);
                }
            }

        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                // Beyond the two sign-in tags, a request whose tag is exactly the password-reset
                // URL also omits the OAuth header, so callers must pass that URL as the tag to get
                // this.
                if (!tag.equalsIgnoreCase("authenticate_user") && !tag.equalsIgnoreCase("register_user") && !tag.equalsIgnoreCase("https://api.example/coreapi-v4/api/account/reset_password/init")) {
                    params.put("Authorization", "Bearer " + oauthClient.getAccessToken());
                }
                // OTP requests also name the client platform in an MP-OS-TYPE header.
                if ((tag.equalsIgnoreCase("validate_otp")) || (tag.equalsIgnoreCase("generate_otp"))) {
                    params.put("MP-OS-TYPE", "Android");
                }
                // register_user is the one tag skipped above that still gets a bearer token, taken
                // from the stored UserSession rather than OAuthClient, so a stored profile is
                // needed.
                if (tag.equalsIgnoreCase("register_user")) {
                    UserSession loggedInUser = SecurePrefs.getInstance().getUserProfile();
                    params.put("Authorization", "Bearer " + loggedInUser.getBearerToken());
                    Logger.logInfo("CloudApiExecutor", "Authorization header set");
                }
                return params;
            }

            // Only logs the tag Volley holds for this request; the returned value is unchanged.
            @Override
            public Object getTag() {
                Logger.logDebug("TAG", "Request Tag" + super.getTag());
                return super.getTag();
            }
        };

        req.setRetryPolicy(new DefaultRetryPolicy(timeoutFactor * 2500, 0, 1));
        Logger.logInfo("CloudApiExecutor", "[postJsonObject] Cloud Request: " + req + " Request Tag: " + tag);
        MyTriumphApp.getInstance().addToRequestQueue(req, tag);
    }

    /**
     * Reads the username and password entries of userData, null when absent, and starts an OAuth
     * password login whose outcome goes to the AuthListener, not the response listener.
     */
    public void loginWithCredentials(String url, Map<String, String> userData, final String tag) {
        String username = userData.get("username");
        String password = userData.get("password");
        oauthClient.login(username, password, tag);
    }

    /**
     * Starts an OAuth sign-up with these credentials; on success OAuthClient saves what it gets
     * back before notifying the AuthListener.
     */
    public void requestAccessToken(String username, String password, String tag) {
        Logger.logInfo("CloudApiExecutor", "[getAccessTokenRegister] Cloud Request: " + username + " Request Tag: " + tag);
        oauthClient.loginWithUsername(username, password, tag);
    }


    /**
     * Posts the form, URL-encoded, and hands the JSON reply or the error to the listener under the
     * tag. A token reply is a sign-in: its credentials are saved, so later requests carry them.
     */
    public void submitForm(String url, final Map<String, String> formData, final String tag) {
        Request request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The whole reply must be a JSON object; an empty body or an array throws here
                    // and is reported as a ParseError.
                    JSONObject reply = new JSONObject(response);
                    if (reply.has("access_token")) {
                        // Only a reply with access_token counts as a sign-in; the other fields
                        // fall back to null, so {"access_token":"a","expires_in":3600} saves token
                        // a with an expiry of 3600 and null id, type and refresh tokens.
                        oauthClient.saveCredentials(new Credentials(reply.optString("id_token", null),
                                reply.getString("access_token"), reply.optString("token_type", null),
                                reply.optString("refresh_token", null), reply.has("expires_in") ? reply.getLong("expires_in") : null));
                    }
                    // The listener gets the parsed reply whether or not it held a token.
                    responseListener.onObjectResponse(reply, tag);
                } catch (JSONException e) {
                    responseListener.onError(new ParseError(e), tag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    responseListener.onError(error, tag);
                }
            }
        }) {
            // Volley calls this while building the POST body at send time, so changes made to the
            // map before then are included.
            @Override
            protected Map<String, String> getParams() {
                return formData;
            }
        };
        // Same 25000 ms, no-retry policy as the JSON requests.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutFactor * 2500, 0, 1));
        request.setShouldCache(false);
        Logger.logInfo("CloudApiExecutor", "[submitForm] Cloud Request: " + request + " Request Tag: " + tag);
        MyTriumphApp.getInstance().addToRequestQueue(request, tag);
    }
}
