/*
 * Callback contract that delivers a parsed JSON object, JSON array, plain string or Volley error,
 * each paired with the tag of its request.
 */
package uk.co.galdedex.mytriumph.cloud;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CloudResultCallback {

    // Callback interface with result methods

    void onObjectResult(JSONObject obj, String tag);

    void onArrayResult(JSONArray result, String resultTag);

    void onStringResult(String result, String resultTag);

    void onError2(VolleyError error, String message, String tag);
}
