/*
 * Sends a JSON object to a URL as an HTTP PUT through Volley and the app-wide request queue,
 * adding a JSON content type and a bearer token header, and only logs the response or the error.
 */
package uk.co.galdedex.mytriumph.network;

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

public class JsonRequestSender {

    private static final String TAG = "a";

    /**
     * Returns as soon as the request is queued, and the caller gets no result or failure back,
     * because both listeners only write a debug log.
     */
    public void sendJsonRequest(String url , JSONObject jsonObject) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.logDebug("response","data :"+ response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger.logDebug(TAG, error.toString());
                        }
                    }
                }
        ) {
            // Volley calls this when it sends the request, not when sendJsonRequest runs, so the
            // bearer token is read from UserManager at send time and the map is rebuilt on each
            // call.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + UserManager.getInstance().getBearerToken());

                return headers;
            }
        };
        // The same TAG string serves as the debug log tag and as the tag passed to the queue with
        // this request.
        MyTriumphApp.getInstance().addToRequestQueue(request, TAG);
    }
}
