/*
 * Callback for the outcome of a named cloud request, which is a JSON array, a JSON object, a plain
 * string or a Volley error, each tagged with its request name.
 */
package uk.co.galdedex.mytriumph.cloud;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ResponseCallback
{
    void onArrayResult(JSONArray array, String callbackResultRequestName);

    void onError(VolleyError error, String requestName);

    void onObjectResult(JSONObject object, String callbackResultRequestName);

    void onStringResult(String stringResponse, String callbackResultRequestName);

}
