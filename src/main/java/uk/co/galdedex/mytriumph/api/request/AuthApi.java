/*
 * Sends authentication and account requests to the cloud backend through the executor that BaseApi
 * wires up. Facebook login exchanges the Facebook access token at the OpenID Connect token
 * endpoint by form, and username and password login posts them to the same endpoint. Registration
 * posts a JSON body, and the code path hands an authorization code and its verifier to the
 * executor. Replies come back asynchronously through the listeners BaseApi registers, each request
 * labelled by the tag or type string passed in.
 */
package uk.co.galdedex.mytriumph.api.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.cloud.api.CloudApiExecutor;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class AuthApi extends BaseApi {
    /**
     * Each instance gets its own executor from CloudApiExecutor.create(), and the base constructor
     * attaches the response and auth listeners to it.
     */
    public AuthApi() {
        super(CloudApiExecutor.create());
    }

    @Override
    public void loginWithFacebook(String tok, String type){
        // The stored profile must already exist, because its fields are read directly for the id
        // and username.
        UserSession prof = SecurePrefs.getInstance().getUserProfile();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", tok);
            jsonObject.put("id", prof.bikerId);
            jsonObject.put("username", prof.getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject creds = new JSONObject();
        try {
            creds.put("auth_method", "facebook");
            creds.put("auth_metadata", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // token exchange: the Facebook access token is traded for a cloud token
        Map<String, String> params = new HashMap<String, String>();
        // These are the form fields of the OAuth 2.0 token exchange grant: the incoming token is
        // the subject, and subject_issuer says where it came from.
        params.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        params.put("subject_token_type", "urn:ietf:params:oauth:token-type:access_token");
        params.put("subject_token", tok);
        params.put("subject_issuer", "facebook");

        submitForm("https://cloud.rider-app.example/auth/realms/jhipster/protocol/openid-connect/token", params, type);
    }

    @Override
    public void submit(String code, String codeVerifier, String tag){
        // Passes the authorization code and its code verifier to the executor's access token
        // request unchanged.
        post(code, codeVerifier, tag);
    }

    @Override
    public void register(String tok, String type){
        UserSession prof = SecurePrefs.getInstance().getUserProfile();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", tok);
            jsonObject.put("id", prof.bikerId);
            jsonObject.put("username", prof.getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject creds = new JSONObject();
        try {
            creds.put("auth_method", "facebook");
            // The inner metadata is stored as a string value, so the server receives it as escaped
            // JSON text rather than as a nested object.
            creds.put("auth_metadata", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the login calls, registration sends a JSON body through the executor's POST path.
        postJson("https://cloud.rider-app.example/register-v4/api/register", creds, type);
    }

    @Override
    public void loginWithCredentials(JSONObject params, String tag){

        JSONObject creds = new JSONObject();
        try {
            creds.put("auth_method", "username_password");
            creds.put("auth_metadata", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString gives an empty string for a missing key, so absent fields are still sent as
        // empty form values.
        String user = params.optString("username");
        String pass = params.optString("password");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("username", user);
        paramsMap.put("password", pass);

        // Goes through postForm rather than submitForm, so the executor's loginWithCredentials
        // path handles this request.
        postForm("https://cloud.rider-app.example/auth/realms/jhipster/protocol/openid-connect/token", paramsMap, tag);
    }

    /**
     * Uses get, so the executor fetches the account reply as a JSON object.
     */
    @Override
    public void fetchAccount(String tag) {
        get("https://cloud.rider-app.example/coreapi-v4/api/account", tag);
    }
}
