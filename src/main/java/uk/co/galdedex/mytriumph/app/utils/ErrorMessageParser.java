/*
 * Turns a Volley error into text for display; both methods fall back to a fixed timeout message
 * when the error or its response body is missing.
 */
package uk.co.galdedex.mytriumph.app.utils;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class ErrorMessageParser {
    public static String getErrorMessage(VolleyError error) {
        String errorMessage = "Network Time out error";
        JSONObject jsonObject = null;

        if(error != null) {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                try {
                    String str = new String(error.networkResponse.data, "UTF-8");
                    Logger.logDebug("Error","Body" + str);
                    jsonObject = new JSONObject(str);
                    // The body must be JSON: {"message":"Bad token"} gives "Bad token", while
                    // {"code":5} gives an empty string rather than the default.
                    errorMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Logger.logDebug("String Error","message" + errorMessage);
                } catch (Exception ex) {
                    if (error.getCause() != null && error.getCause().getMessage() != null) {
                        errorMessage = error.getCause().getMessage().toString();
                    }
                }
            }
        }

        return errorMessage;
    }

    public static String getErrorBody(VolleyError error) {
        String errorMessage = "Network Time out error";

        if(error != null) {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                try {
                    // This returns the whole body decoded as UTF-8, without parsing it.
                    errorMessage = new String(error.networkResponse.data, "UTF-8");
                    Logger.logDebug("Error","Body" + errorMessage);
                } catch (Exception ex) {
                    errorMessage = error.getCause().getMessage().toString();
                }
            }
        }

        return errorMessage;
    }
}
