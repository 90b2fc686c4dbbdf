/*
 * CloudApiExecutor delivers each parsed reply or Volley error here, tagged with the string given
 * when the request was queued.
 */
package uk.co.galdedex.mytriumph.cloud.api;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CloudResponseListener {

    void onObjectResponse(JSONObject response, String tag);
    void onArrayResponse(JSONArray response, String tag);
    void onError(VolleyError error, String tag);
}
