/*
 * Sends authentication requests to the core API's authenticate endpoint through a CloudHandler and
 * turns the replies into AuthCallback calls. Both entry points wrap the method name and its
 * metadata, the metadata as JSON text, in one body posted under the tag authenticate_user, which
 * CloudApiExecutor sends without an OAuth bearer header. A success needs an id_token in the reply,
 * and errors become a status code plus a parsed message. The AuthCallback must be set before any
 * reply arrives.
 */
package uk.co.galdedex.mytriumph.cloud.user;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.ErrorMessageParser;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class AuthService implements CloudResultCallback {

    AuthCallback listener = null;

    private CloudHandler client = null;

    public AuthService() {
        // This service is set as the handler's listener, so the results of its posts arrive in the
        // callback methods below.
        this.client = new CloudHandler();
        client.setListener(this);
    }

    public void setListener(AuthCallback listener) {
        this.listener = listener;
    }

    public void authenticateWithToken(String authMethod, String AUTHTOKEN) {
        // Needs a stored profile: the id and username in the metadata come from it.
        UserSession userObj = SecurePrefs.getInstance().getUserProfile();
        JSONObject authData = new JSONObject();
        try {
            authData.put("access_token", AUTHTOKEN);
            authData.put("id", userObj.bikerId);
            authData.put("username", userObj.getUsername());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("auth_method", authMethod);
            // auth_metadata holds JSON text, not a nested object, e.g.
            // {"auth_method":"m","auth_metadata":"{\"access_token\":\"t\",...}"}.
            dataObj.put("auth_metadata", authData.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The post goes out even if a put above failed, carrying whatever fields were added.
        client.post("https://api.example/coreapi-v4/api/authenticate", dataObj, "authenticate_user");
    }

    public void authenticate(String authMethod, JSONObject authMetadata) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("auth_method", authMethod);
            // Same body shape as authenticateWithToken, with the caller's metadata turned into
            // text.
            dataObj.put("auth_metadata", authMetadata.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        client.post("https://api.example/coreapi-v4/api/authenticate", dataObj, "authenticate_user");
    }

    @Override
    public void onObjectResult(JSONObject response, String tag) {
        try {
            // id_token is required: without it the JSONException is printed and the listener hears
            // nothing; a missing id gives 0.
            listener.onAuthSuccess(response.getString("id_token"), response.optInt("id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onArrayResult(JSONArray response, String tag) {

    }

    @Override
    public void onError2(VolleyError response, String tag, String message) {
        // Without a network response, as when no HTTP reply came back, the error is reported with
        // code 400.
        NetworkResponse error = response.networkResponse;
        if (error != null) {
            listener.onAuthError(error.statusCode, ErrorMessageParser.getErrorMessage(response));
        } else {
            listener.onAuthError(400, ErrorMessageParser.getErrorMessage(response));
        }
    }

    @Override
    public void onStringResult(String response, String tag) {

    }

    public interface AuthCallback {

        /**
         * auth is the reply's id_token, and id its id field, 0 when absent.
         */
        void onAuthSuccess(String auth, int id);
        void onAuthError(int errorCode, String errorMessage);
    }


}
