/*
 * Callback contract for a string request: a start notice with the URL, the body on success, or the
 * VolleyError on failure.
 */
package uk.co.galdedex.mytriumph.app.navigation;

import com.android.volley.VolleyError;

public interface RouteResponseListener {
    public void onRequestStarted(String pUrl);

    public void onResponse(String pResponse);

    public void onErrorResponse(VolleyError error);
}
