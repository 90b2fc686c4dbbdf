/*
 * Sends a JSON body as an HTTP PUT through the app-wide Volley request queue. Responses and errors
 * are only logged, so callers get no result back. The type string controls whether the bearer
 * token is attached and is also used as the queue tag.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.user.UserManager;

public class ApiRequestSender {

    public void sendRequest(String url, JSONObject jsonObject, final String type) {

        // The JSON body is sent as given, and the two anonymous listeners only write to the debug
        // log.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.logDebug("response", "data :" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logDebug("response", "data :" + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                // The match ignores case, so "Register_User" also skips the header. Type must not
                // be null, because Volley calls getHeaders when the request is sent. Every other
                // type, such as "update", gets the current bearer token from UserManager.
                if(!type.equalsIgnoreCase("authenticate_user") &&
                        !type.equalsIgnoreCase("register_user")) {
                    params.put("Authorization", "Bearer " + UserManager.getInstance().getBearerToken());
                }
                    return params;
            }
        };
            // The type is passed as the tag, so requests can be grouped in the queue by their
            // type.
            MyTriumphApp.getInstance().addToRequestQueue(jsonObjectRequest, type);

    }
}
