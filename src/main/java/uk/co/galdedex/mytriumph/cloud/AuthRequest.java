/*
 * Wraps a Volley request so the caller gets the raw NetworkResponse bytes and headers instead of
 * parsed JSON. Successes reach the listener passed in through deliverResponse, and failures reach
 * the error listener through deliverError. getHeaders decides by request name whether to attach
 * the bearer token from UserManager. parseNetworkResponse builds the cache entry that is stored
 * for each response.
 */
package uk.co.galdedex.mytriumph.cloud;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.user.UserManager;

// Volley request that delivers the raw network response, sends JSON and bearer-token
// headers and keeps responses in the cache for a day
public class AuthRequest
        extends Request<NetworkResponse> {

    private final Response.Listener<NetworkResponse> listener;
    private final Response.ErrorListener errorListener;
    /**
     * Used only to decide which headers are sent, and it must not be null, because getHeaders
     * calls equalsIgnoreCase on it.
     */
    private String requestName;

    public AuthRequest(int method,
                       String url,
                       Response.Listener<NetworkResponse> listener,
                       Response.ErrorListener errorListener,
                       String request) {

        super(method, url, errorListener);

        this.listener = listener;
        this.errorListener = errorListener;
        this.requestName = request;
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> params = new HashMap<String, String>();

        params.put("Content-Type", "application/json");

        // Login and registration requests go out without a token, and the match ignores case, so
        // "Register_User" also skips it. Every other name gets the bearer token as it stands when
        // the headers are built.
        if (!requestName.equalsIgnoreCase("authenticate_user")
                && !requestName.equalsIgnoreCase("register_user")){
            Logger.logDebug("TOken", "Token attached");
            params.put("Authorization", "Bearer "+UserManager.getInstance().getBearerToken());
        }
        return params;

    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);

        if (cache == null)
            cache = new Cache.Entry();

        // 24 × 60 × 60 × 1000 = 86,400,000 ms, so a response fetched at time T stays usable until
        // T plus one day, whatever the server's cache headers say.
        long ttl = 24 * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        cache.data = response.data;
        // A soft TTL only one millisecond ahead marks the entry stale almost at once, so Volley
        // hands back the cached copy and still refreshes it from the network.
        cache.softTtl = now + 1;
        cache.ttl = now + ttl;

        String headerValue = response.headers.get("Date");
        if (headerValue != null) {
            cache.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        headerValue = response.headers.get("Last-Modified");
        if (headerValue != null) {
            cache.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        cache.responseHeaders = response.headers;

        return Response.success(response, cache);
    }

}
