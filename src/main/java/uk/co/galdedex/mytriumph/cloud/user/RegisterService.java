/*
 * Sends registration requests to the register endpoint through a CloudHandler and reports the
 * outcome to a RegisterCallback. Both entry points post the method name plus metadata turned into
 * JSON text under the tag register_user, for which CloudApiExecutor sends the stored session's
 * bearer token rather than the OAuth one. Success reports the reply's id, and errors pass the
 * status code, the Volley error and the tag on to the callback.
 */
package uk.co.galdedex.mytriumph.cloud.user;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class RegisterService implements CloudResultCallback {

    RegisterCallback listener = null;

    private CloudHandler client = null;

    public RegisterService() {
        this.client = new CloudHandler();
        client.setListener(this);
    }

    public void setListener(RegisterCallback listener) {
        this.listener = listener;
    }

    public void registerWithToken(String authMethod, String AUTHTOKEN) {
        // Needs a stored profile; its bikerId and username go into the metadata beside the token.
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
            // auth_metadata is stored as JSON text, so the body nests a string, not an object.
            dataObj.put("auth_metadata", authData.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent even if a put above failed.
        client.post("https://api.example/register-v4/api/register", dataObj, "register_user");
    }

    public void register(String authMethod, JSONObject authMetadata) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("auth_method", authMethod);
            dataObj.put("auth_metadata", authMetadata.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        client.post("https://api.example/register-v4/api/register", dataObj, "register_user");
    }

    @Override
    public void onObjectResult(JSONObject response, String tag) {
        try {
            // A reply without id reports -1; any exception here, including one thrown by the
            // listener, is printed and dropped.
            listener.onRegisterSuccess(response.optInt("id",-1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onArrayResult(JSONArray response, String tag) {

    }

    @Override
    public void onError2(VolleyError response, String tag, String message) {
        // When no HTTP reply exists the code passed is 400; the tag, register_user for this
        // service's posts, is handed on as the method argument.
        NetworkResponse error = response.networkResponse;
        if (error != null) {
            listener.onRegisterError(error.statusCode, response, tag);
        } else {
            listener.onRegisterError(400, response, tag);
        }
    }

    @Override
    public void onStringResult(String response, String tag) {

    }

    public interface RegisterCallback {
        /**
         * userId is -1 when the reply had no id field.
         */
        void onRegisterSuccess(int userId);
        void onRegisterError(int code, VolleyError error, String method);
    }
}
