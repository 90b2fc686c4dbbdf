/*
 * Sits between callers and CloudManager: it builds its own CloudManager and registers itself as
 * that manager's ResponseCallback. Its get, post, put and patch calls pass the URL, body and
 * request name straight through. Results come back through the ResponseCallback methods and are
 * forwarded unchanged to the single CloudResultCallback set with setListener, so that listener
 * must be set before any request completes. Errors are also reported to Firebase crash reporting
 * and turned into a readable message before they are passed on.
 */
package uk.co.galdedex.mytriumph.cloud;

import com.android.volley.VolleyError;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class CloudHandler
        implements ResponseCallback
{
    public static final String TAG = MyTriumphApp.class.getSimpleName();
    /**
     * This is the single receiver of all forwarded results, and the result methods call it without
     * a null check, so they throw if no listener has been set.
     */
    CloudResultCallback listener = null;

    CloudManager sender = null;

    public CloudHandler()
    {
        sender = new CloudManager();
        sender.setListener(this);
    }

    public void setListener(CloudResultCallback callback)
    {
        listener = callback;
    }

    public void get(String url, String request)
    {
        sender.getJsonArray(url, request);
    }

    public void getCloudData(String url, String request)
    {
        sender.getCloudData(url, request);
    }

    @Override
    public void onObjectResult(JSONObject object, String callbackResultRequestName)
    {
        listener.onObjectResult(object, callbackResultRequestName);

    }

    public void post(String url, JSONObject object, String request)
    {
        sender.postJsonObjectWithListener(url, object, request);
    }

    public void put(String url, JSONObject object, String request)
    {
        sender.putJsonObject(url, object, request);
    }

    @Override
    public void onArrayResult(JSONArray array, String callbackResultRequestName)
    {
        listener.onArrayResult(array, callbackResultRequestName);
    }

    @Override
    public void onStringResult(String stringResponse, String callbackResultRequestName)
    {
        listener.onStringResult(stringResponse, callbackResultRequestName);
    }

    @Override
    public void onError(VolleyError error, String requestName)
    {
        FirebaseCrash.report(error);

        // A failure while building the message, or inside the listener, is logged and not
        // rethrown, so it does not propagate back to whoever reported the error.
        try {
            listener.onError2(error, buildErrorMessage(error), requestName);
            Logger.logInfo("CloudHandler", "Error Description: " + buildErrorMessage(error));
        } catch (Exception e) {
            Logger.logInfo(TAG, "Exception: " + e);

        }
    }

    public void patch(String url, JSONObject object, String request)
    {
        sender.postCustomJsonObject(url, object, request);
    }

    /**
     * Picks the message in this order: the body's "description" field, then a fixed text for the
     * status code when the error has no cause, then the cause's message. A body that is not JSON,
     * or any other failure in this step, makes the raw body the message. For example, a 404 with
     * body {} and no cause gives "Unable to process request", while a plain-text body "Bad
     * gateway" is returned as it is.
     */
    private String buildErrorMessage(VolleyError error)
    {
        String error_message = "";
        if (error != null && error.networkResponse != null && error.networkResponse.data != null)
        {
            String body = "";

            try {
                body = new String(error.networkResponse.data, "UTF-8");
            } catch (Exception exception) {
                // If decoding fails, the empty message is returned without the status code being
                // tried.
                return error_message;
            }

            try
            {

                Logger.logDebug("Error", "Body" + body);

                JSONObject mainObject = new JSONObject(body);

                if (mainObject.has("description"))
                {
                    error_message = mainObject.getString("description");
                }

                if (error_message == null || error_message.isEmpty()) {

                    if (error != null && error.getCause() == null) {
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                error_message = "The request cannot be fulfilled due to bad syntax";
                                break;
                            case 401:
                                error_message = "Unauthorized Request";
                                break;
                            case 403:
                                error_message = "Server refused to respond";
                                break;
                            case 404:
                                error_message = "Unable to process request";
                                break;
                            case 500:
                                error_message = "Internal Server Error";
                                break;
                            case 503:
                                error_message = "Service Unavailable\n" +
                                        "No server is available to handle this request.";
                                break;
                            default:
                                error_message = "Unable to fetch data";
                                break;
                        }
                    } else {
                        error_message = error.getCause().getMessage().toString();
                    }
                }
                Logger.logDebug("String Error", "Msg" + error_message);
            }
            catch (Exception e)
            {
                error_message = body;
            }

            return error_message;
        }

        // Without a response body, the message is chosen from the error's class name
        if (error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")
                || error.toString().contains("java.net.UnknownHostException")
                || error.toString().contains("com.android.volley.NoConnectionError")
                || error.toString().contains("com.android.a.t")) {
            // Throwable.toString gives just the class name when the message is null, so the exact
            // TimeoutError match only hits a timeout that has no message. The other checks use
            // contains, so they also match when a message follows the class name.
            error_message = "Network Time out error";
        }
        else if (error.toString().contains("javax.net.ssl.SSLHandshakeException"))
            error_message = MyTriumphApp.getInstance().getResources().getString(R.string.str_network_connection_seems_off);
        else {
            Logger.logInfo(TAG, error.toString());
            error_message = "Network Error";
        }

        return error_message;
    }


}
