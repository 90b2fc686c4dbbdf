/*
 * Sends JSON, plain-text and image requests through the app's shared Volley queue. Each method
 * attaches a JSON content type and, where its tag calls for one, a bearer token, sets a retry
 * policy and queues the request under its tag. Results come back by one of two routes. The
 * listener-based methods report to the single ResponseCallback set through setListener and pass
 * the tag back so one listener can tell responses apart. The callback-based methods report to the
 * JsonCallback, BitmapCallback or RouteResponseListener given with the call. Because
 * listener-based handlers read the shared field when they fire, setListener must run before those
 * responses arrive, and parseErrorMessage turns a VolleyError into a display string for the
 * callback-based POST.
 */
package uk.co.galdedex.mytriumph.cloud;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.app.navigation.RouteResponseListener;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.api.OAuthClient;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/**
 * One instance holds one listener, so all its listener-based requests report to whichever listener
 * was set last.
 */
public class CloudManager {

    /**
     * Shared by every listener-based method and read when a response or error arrives, not when
     * the request is queued.
     */
    private ResponseCallback listener = null;
    // Timeouts are computed as factor * 2500 ms
    private int timeoutFactor = 3;
    /**
     * 10 * 2500 gives the 25000 ms timeout of postJsonObjectWithListener.
     */
    private int postTimeoutFactor = 10;
    /**
     * Retry count used only by the JsonObjectRequest branch of getCloudData.
     */
    private int maxRetries = 3;


    public CloudManager() {
    }

    //----------------------------------------------------------------------------------------------
    // [CloudManager] JonsonObjectRequest
    // String.   Url end point
    // JSONObject. Json object request body
    // Request Tag.   Tag used to uniquely identify each responses
    //----------------------------------------------------------------------------------------------

    /**
     * Wrapper method for POST JsonRequest, results are passed to the listener.
     */
    public void postJsonObjectWithListener(String url, JSONObject body, final String tag) {

        // Create PostJsonRequest and pass in to success and error handlers.
        JsonObjectRequest postJsonRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.logDebug("CloudManager", response.toString());
                        // The tag is handed back so the shared listener can route this result to
                        // the right handler.
                        listener.onObjectResult(response, tag);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logDebug("CloudManager", "Response: " + error.networkResponse);
                    // The raw VolleyError is forwarded with its tag, so the listener can inspect
                    // networkResponse and the status code itself.
                    listener.onError(error, tag);
                }
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                if (!tag.equalsIgnoreCase("authenticate_user") || !tag.equalsIgnoreCase("register_user") || !tag.equalsIgnoreCase("https://cloud.example/coreapi-v4/api/account/reset_password/init")) {
                    // The token is read when Volley builds the headers for sending, not when the
                    // request is queued, so a token refreshed in between is the one used.
                    OAuthClient client = OAuthClient.getInstance(null);
                    headers.put("Authorization", "Bearer " + client.getAccessToken());

                }
                // The OS-type header is added only for the two OTP tags.
                if (tag.equalsIgnoreCase("validate_otp") || tag.equalsIgnoreCase("generate_otp")) {
                    headers.put("MP-OS-TYPE", "Android");
                }

                return headers;
            }

            // Logs the request tag for debugging
            @Override
            public Object getTag() {

                // Logs every time the queue or a caller reads this request's tag.
                Logger.logDebug("TAG", "Request Tag" + super.getTag());
                return super.getTag();
            }
        };
        // 25000 ms with no retries, so a slow POST fails once instead of being sent again.
        postJsonRequest.setRetryPolicy(new DefaultRetryPolicy((int) postTimeoutFactor * 2500,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queue JsonRequest
        Logger.logInfo("CloudManager", "[postJsonObject] Cloud Request: " + postJsonRequest + " Request Tag: " + tag);
        MyTriumphApp.getInstance().addToRequestQueue(postJsonRequest, tag);

    }

    /**
     * Same JSON POST as postJsonObjectWithListener, but it reports to the given JsonCallback,
     * reduces errors through parseErrorMessage and uses its own retry policy; the tag only steers
     * header choice and queueing.
     */
    public void postJsonObjectWithCallback(String url, JSONObject body, final String tag, final JsonCallback callback) {

        // Create PostJsonRequest and pass in to success and error handlers.
        JsonObjectRequest postJsonRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        // Catch response.
                        Logger.logDebug("CloudManager", response.toString());

                        callback.onObjectResult(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logDebug("CloudManager", "Response: " + error.networkResponse);
                    // The callback gets a display string only; the status code and the raw error
                    // are not passed on.
                    callback.onErrorMessage(parseErrorMessage(error));
                }
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                if (!tag.equalsIgnoreCase("authenticate_user") || !tag.equalsIgnoreCase("register_user")) {
                    OAuthClient client = OAuthClient.getInstance(null);
                    headers.put("Authorization", "Bearer " + client.getAccessToken());

                }
                return headers;
            }
        };
        // 19000 ms with up to two retries; Volley's default backoff multiplier of 1 doubles the
        // timeout on each retry, giving 19000, 38000 and 76000 ms.
        postJsonRequest.setRetryPolicy(new DefaultRetryPolicy(19000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queue JsonRequest
        Logger.logInfo("CloudManager", "[postJsonObject] Cloud Request: " + postJsonRequest + " Request Tag: " + tag);
        MyTriumphApp.getInstance().addToRequestQueue(postJsonRequest, tag);

    }

    /**
     * Wrapper method for POST request with a JSON body and a plain text response.
     */
    public void postCustomJsonObject(String url, final JSONObject body, final String tag) {

        // Create PostJsonRequest and pass in to success and error handlers.
        com.android.volley.Request<String> postJsonRequest = new JsonStringRequest(Request.Method.POST, url, body, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Catch response.
                        Logger.logDebug("CloudManager", response.toString());
                        // The response is the raw body text, delivered with the tag to
                        // onStringResult.
                        listener.onStringResult(response, tag);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logDebug("CloudManager", "Response: " + error.networkResponse);
                    listener.onError(error, tag);
                }
            }
        }
        ) {

            // This override replaces JsonStringRequest's own header map, so the null passed to its
            // constructor has no effect on what is sent.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // Asks for a plain-text reply, which JsonStringRequest hands back as a String with
                // no JSON parsing.
                headers.put("Accept", "text/plain");
                // Login and registration go without a token. reset_email_password uses the stored
                // session's bearer token instead of the OAuth client's, and every other tag uses
                // the OAuth access token.
                if (!tag.equalsIgnoreCase("authenticate_user") && !tag.equalsIgnoreCase("register_user") && !tag.equalsIgnoreCase("reset_email_password")) {
                    OAuthClient client = OAuthClient.getInstance(null);
                    headers.put("Authorization", "Bearer " + client.getAccessToken());
                } else if (tag.equalsIgnoreCase("reset_email_password")) {
                    UserSession userSession = SecurePrefs.getInstance().getUserProfile();
                    // With no stored session the reset request is sent without an Authorization
                    // header.
                    if (userSession != null) {
                        headers.put("Authorization", "Bearer " + userSession.getBearerToken());
                    }
                }
                return headers;
            }

            //Adding tag to check while debugging
            @Override
            public Object getTag() {

                Logger.logDebug("TAG", "Request Tag" + super.getTag());
                return super.getTag();
            }


        };
        // 7500 ms (3 * 2500) with no retries.
        postJsonRequest.setRetryPolicy(new DefaultRetryPolicy((int) timeoutFactor * 2500,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queue JsonRequest
        Logger.logInfo("CloudManager", "[postCustomJsonObject] Cloud Request: " + postJsonRequest + " Request Tag: " + tag);
        MyTriumphApp.getInstance().addToRequestQueue(postJsonRequest, tag);

    }


    /**
     * Wrapper method for PUT JsonRequest. Timeout of 30 seconds without retries.
     */
    public void putJsonObject(String url, JSONObject body, final String tag) {

        // Set default Retry Policy
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        // Create PutJsonRequest and pass in to success and error handlers.
        JsonObjectRequest postJsonRequest = new JsonObjectRequest(Request.Method.PUT, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Catch response.
                        Logger.logDebug("response", "data :" + response);
                        listener.onObjectResult(response, tag);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    // Logs the error's toString, which names the VolleyError subtype such as a
                    // time-out or server error.
                    Logger.logDebug("CloudManager", error.toString());
                    listener.onError(error, tag);
                }
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                if (!tag.equalsIgnoreCase("authenticate_user") || !tag.equalsIgnoreCase("register_user")) {
                    OAuthClient client = OAuthClient.getInstance(null);
                    headers.put("Authorization", "Bearer " + client.getAccessToken());

                }
                return headers;
            }
        };
        // Queue JsonRequest
        Logger.logInfo("CloudManager", "[putJsonObject] Cloud Request: " + postJsonRequest + " Request Tag: " + tag);
        // A single 30000 ms attempt, so a PUT is never resent after a slow server reply.
        postJsonRequest.setRetryPolicy(retryPolicy);

        MyTriumphApp.getInstance().addToRequestQueue(postJsonRequest, tag);

    }

    /**
     * Replaces the single shared listener. Requests already queued will report to the new one,
     * since their handlers read the field only when they fire.
     */
    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    /**
     * Wrapper method for GET JsonRequest. Defaults timeout to 2.5 Seconds.
     *
     * @param url String. Request url.
     * @param tag String. Request Tag.
     */
    public void getJsonArray(String url, final String tag) {

        // Create GetJsonRequest and pass in to success and error handlers.
        JsonArrayRequest getJsonRequest = new JsonArrayRequest(url
                , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Catch response.
                Logger.logInfo("CloudManager", response.toString());
                // Volley has already parsed the body as a JSON array, so a non-array reply arrives
                // at the error handler instead.
                listener.onArrayResult(response, tag);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logInfo("CloudManager", error.toString());
                    listener.onError(error, tag);
                }
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                if (!tag.equalsIgnoreCase("authenticate_user") || !tag.equalsIgnoreCase("register_user")) {
                    OAuthClient client = OAuthClient.getInstance(null);
                    headers.put("Authorization", "Bearer " + client.getAccessToken());

                }
                return headers;
            }
        };
        // Set default Retry Policy
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Up to three retries with the timeout doubling each time: 2500, 5000, 10000 and 20000 ms.
        getJsonRequest.setRetryPolicy(retryPolicy);

        // Queue JsonRequest
        Logger.logInfo("CloudManager", "[getJsonArray] Cloud Request: " + getJsonRequest + " Request Tag: " + tag);
        MyTriumphApp.getInstance().addToRequestQueue(getJsonRequest, tag);
    }


    /**
     * Fetches through the app's shared ImageLoader, which can serve a cached bitmap; no tag or
     * retry policy is set here.
     */
    public void getImage(String url, final BitmapCallback callback) {

        MyTriumphApp.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can first call onResponse with an immediate, empty
                // container while the network fetch is still pending. The null checks skip that
                // call, so the callback only ever sees a real bitmap.
                if (response != null && response.getBitmap() != null) {
                    callback.onBitmapResult(response.getBitmap());
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Passes on the VolleyError's own message, which can be null when the error
                // carries none.
                callback.onErrorMessage(error.getMessage());
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // [CloudManager] getJsonObject
    // String.   Url end point
    // String. Request Tag.   Tag used to uniquely identify each responses
    //----------------------------------------------------------------------------------------------

    public void getJsonObject(String url, final String tag, final JsonCallback callback) {

        // Create Json Object Request and a VolleyListener Callback to hand result
        JsonObjectRequest stationRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            // With a null body this JsonObjectRequest constructor sends a GET, and Volley parses
            // the reply as a JSON object before this handler runs.
            @Override
            public void onResponse(JSONObject obj) {
                Logger.logDebug("CloudManager", obj.toString());
                callback.onObjectResult(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null) {
                    Logger.logInfo("CloudManager", "Error: " + error + " Details: " + error.getCause());
                    // Errors reach the callback as the VolleyError's toString text rather than
                    // through parseErrorMessage.
                    callback.onErrorMessage(error.toString());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                if (!tag.equalsIgnoreCase("authenticate_user") || !tag.equalsIgnoreCase("register_user")) {
                    OAuthClient client = OAuthClient.getInstance(null);
                    headers.put("Authorization", "Bearer " + client.getAccessToken());

                }
                return headers;
            }
        };

        // Queue JsonRequest
        Logger.logInfo("CloudManager", "[getJsonObject] Cloud Request: " + stationRequest + " Request Tag: " + tag);
        // No retry policy is set, so Volley's default of 2500 ms with one retry applies.
        MyTriumphApp.getInstance().addToRequestQueue(stationRequest, tag);


    }


    //----------------------------------------------------------------------------------------------
    // [CloudManager] getJsonObject
    // String.   Url end point
    // String. Request Tag.   Tag used to uniquely identify each responses
    //----------------------------------------------------------------------------------------------

    public void getCloudData(String url, final String tag) {

        // Create Json Object Request and a VolleyListener Callback to hand result
        if (tag.equals("getDirectionresult") || tag.equalsIgnoreCase("get_active_device_mapping") ||
                tag.equalsIgnoreCase("get_biker_info") || tag.equalsIgnoreCase("getRide")
                || tag.equalsIgnoreCase("calculate_ride_stats") || tag.equalsIgnoreCase("default_image")) {

            // Tags in the list above get a JSON-parsed GET through JsonObjectRequest; any other
            // tag falls to the AuthRequest branch below.
            JsonObjectRequest stationRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject obj) {
                    Logger.logDebug("CloudManager", obj.toString());
                    listener.onObjectResult(obj, tag);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error != null) {
                        Logger.logInfo("CloudManager", "Error: " + error + " Details: " + error.getCause());
                        listener.onError(error, tag);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    if (!tag.equalsIgnoreCase("authenticate_user") || !tag.equalsIgnoreCase("register_user")) {
                        OAuthClient client = OAuthClient.getInstance(null);
                        headers.put("Authorization", "Bearer " + client.getAccessToken());

                    }
                    return headers;
                }
            };
            // 7500 ms with maxRetries (3) retries, doubling each time: 7500, 15000, 30000 and
            // 60000 ms.
            stationRequest.setRetryPolicy(new DefaultRetryPolicy((int) timeoutFactor * 2500,
                    maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Only this subset must always reach the network. getDirectionresult and
            // calculate_ride_stats keep Volley's normal caching.
            if (tag.equalsIgnoreCase("get_active_device_mapping") || tag.equalsIgnoreCase("get_biker_info") ||
                    tag.equalsIgnoreCase("getRide") || tag.equalsIgnoreCase("default_image")) {
                removeCachedResponse(url);  //fresh data required so remove cached response
                stationRequest.setShouldCache(false); // no caching
            }

            // Queue JsonRequest
            Logger.logInfo("CloudManager", "[getJsonObject] Cloud Request: " + stationRequest + " Request Tag: " + tag);
            MyTriumphApp.getInstance().addToRequestQueue(stationRequest, tag);

        } else {

            // Any other tag goes through AuthRequest, which delivers the raw NetworkResponse; the
            // body is decoded and parsed to JSON here.
            Request<NetworkResponse> stationRequest = new AuthRequest(Request.Method.GET, url, new Response.Listener<NetworkResponse>() {

                @Override
                public void onResponse(NetworkResponse obj) {

                    try {
                        // The charset comes from the Content-Type header, and HttpHeaderParser
                        // falls back to ISO-8859-1 when the header names none.
                        String parsed = new String(obj.data, HttpHeaderParser.parseCharset(obj.headers));
                        JSONObject jsonObject = new JSONObject(parsed);
                        listener.onObjectResult(jsonObject, tag);

                    } catch (UnsupportedEncodingException e) {
                        // On a decoding or JSON parse failure the exception is only printed, and
                        // the listener gets neither a result nor an error for this tag.
                        e.printStackTrace();
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(error, tag);
                }
            }, tag);


            // 7500 ms with no retries and a backoff multiplier of 1.0.
            stationRequest.setRetryPolicy(new DefaultRetryPolicy((int) timeoutFactor * 2500,
                    0, 1.0f));

            // Queue request
            MyTriumphApp.getInstance().addToRequestQueue(stationRequest);

        }

    }


    //----------------------------------------------------------------------------------------------
    // [CloudManager] getJsonString
    // String.   Url end point
    // String. Request Tag.   Tag used to uniquely identify each responses
    //----------------------------------------------------------------------------------------------

    public void getJsonString(String url, final String tag, final RouteResponseListener callback) {
        // Create Json String Request and a VolleyListener Callback to handle result
        StringRequest stationRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String obj) {
                // The raw body text is passed on as it is; nothing here parses it as JSON.
                callback.onResponse(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null) {
                    VolleyLog.d("CloudManager", "Error: " + error.getMessage());
                    // On failure the listener is called twice in this order: onRequestStarted with
                    // the error message, then onErrorResponse with the error itself.
                    callback.onRequestStarted(error.getMessage());
                    callback.onErrorResponse(error);
                }
            }
        });

        // Queue StringRequest
        Logger.logInfo("CloudManager", "[getJsonString] Cloud Request: " + stationRequest + " Request Tag: " + tag);
        // This method reports to its own RouteResponseListener, so it does not depend on
        // setListener, and Volley's default retry policy applies.
        MyTriumphApp.getInstance().addToRequestQueue(stationRequest, tag);
    }

    // remove the cloud cached response

    public void removeCachedResponse(String url) {
        // Volley keys GET cache entries by URL, so removing the request URL drops that entry and
        // forces the next request to the network.
        Cache cloudCache = MyTriumphApp.getInstance().getRequestQueue().getCache();
        cloudCache.remove(url);
    }

    /**
     * Builds a display string in this order: the JSON body's description field, else a fixed
     * message when the error has no cause, else the cause's message. With no response body it
     * returns the time-out text. For example, a 400 reply with body {"description":"Invalid OTP"}
     * yields Invalid OTP.
     */
    public String parseErrorMessage(VolleyError error) {
        String msg = "";
        // A body is needed to parse anything; time-outs and connection failures reach Volley with
        // no networkResponse and skip to the final return.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {

            try {
                // The body is always decoded as UTF-8, whatever charset the response headers name.
                String s = new String(error.networkResponse.data, "UTF-8");

                Logger.logDebug("Error", "Body" + s);
                // A body that is not JSON throws here and jumps to the catch, so an HTML error
                // page yields the cause's message or the empty string.
                JSONObject apiError = new JSONObject(s);
                if (apiError.has("description")) {
                    msg = apiError.getString("description");
                }

                if (msg == null || msg.isEmpty()) {

                    if (error != null && error.getCause() == null) {
                        int statusCode = error.networkResponse.statusCode;
                        msg = "Unable to fetch data";
                    } else {
                        msg = error.getCause().getMessage().toString();
                    }
                }
                Logger.logDebug("String Error", "Msg" + msg);
                return msg;
            } catch (Exception ex) {

                try {
                    // The fallback returns the cause's message when there is one; otherwise it
                    // returns the value msg already held.
                    if (error != null) {
                        if (error.getCause() != null && error.getCause().getMessage() != null) {
                            msg = error.getCause().getMessage().toString();
                        }
                    }
                    return msg;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    return msg;
                }
            }


        }
        // Reached only when there is no response body to read, for example when a TimeoutError
        // carries a null networkResponse.
        return "Network Time out error";
    }
}
