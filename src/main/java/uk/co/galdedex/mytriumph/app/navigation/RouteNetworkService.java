/*
 * Bridges the navigation library's HTTP requests to CloudManager. httpRequest forwards only the
 * URL and the client, and requestRoute fetches the response as a JSON string. The listener passes
 * a non-empty body to httpResponse with status 200 and no headers. An empty body, a Volley error
 * or a thrown exception goes to httpError with code 0 and a short label or message. A request with
 * an empty URL or a null client is dropped without any callback.
 */
package uk.co.galdedex.mytriumph.app.navigation;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.quaterio.navigation.NetworkClient;
import com.quaterio.navigation.NetworkService;

import java.util.HashMap;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.CloudManager;

public class RouteNetworkService extends NetworkService {

    @Override
    public void httpRequest(String pUrl, HashMap<String, String> pHeaders, String pBody, NetworkClient pClient) {
        // The headers and body are not forwarded; only the URL reaches CloudManager.
        if (!TextUtils.isEmpty(pUrl) && pClient != null)
            requestRoute(pUrl, pClient);
    }

    public static void requestRoute(final String pUrl, final NetworkClient pClient) {

        CloudManager mgr = new CloudManager();
        mgr.getJsonString(pUrl, "MyNetworkService", new RouteResponseListener() {
            @Override
            public void onRequestStarted(String pUrl) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        Logger.logInfo("NavigationEngine", "Re-routing: " + pUrl);
                        HashMap<String, String> headers = new HashMap<String, String>();
                        Logger.logInfo("NavigationEngine", "New directions: " + response);
                        // Status 200 is fixed here and the headers map stays empty, so the client
                        // always sees the same status and no headers on success.
                        pClient.httpResponse((short) 200, headers, response);
                    } else {
                        pClient.httpError((short) 0, "Error");
                    }
                } catch (Exception pException) {
                    pException.printStackTrace();
                    Logger.logInfo("MyNetworkService", "Error: " + pException.getMessage());
                    // An exception whose message is null is logged but gives the client no
                    // callback, so that request never completes from the client's side.
                    if (null != pException.getMessage()) {
                        pClient.httpError((short) 0, pException.getMessage());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    System.out.println("VolleyError: " + error);
                    // A null error is only printed; the client gets no callback.
                    if (null != error) {
                        // The instanceof checks run in order and the first match picks the label.
                        // In Volley, NoConnectionError is a NetworkError, so it takes this first
                        // branch.
                        if (error instanceof NetworkError) {
                            Logger.logInfo("MyNetworkService", "NetworkError: " + error.getMessage());
                            pClient.httpError((short) 0, "NetworkError");
                        } else if (error instanceof ServerError) {
                            Logger.logInfo("MyNetworkService", "ServerError: " + error.getMessage());
                            pClient.httpError((short) 0, "ServerError");
                        } else if (error instanceof AuthFailureError) {
                            Logger.logInfo("MyNetworkService", "AuthFailureError: " + error.getMessage());
                            pClient.httpError((short) 0, "AuthFailureError");
                        } else if (error instanceof ParseError) {
                            Logger.logInfo("MyNetworkService", "ParseError: " + error.getMessage());
                            pClient.httpError((short) 0, "NetworkError");
                        } else if (error instanceof ParseError) {
                            Logger.logInfo("MyNetworkService", "ParseError: " + error.getMessage());
                            pClient.httpError((short) 0, "ParseError");
                        } else if (error instanceof TimeoutError) {
                            Logger.logInfo("MyNetworkService", "TimeoutError: " + error.getMessage());
                            pClient.httpError((short) 0, "TimeoutError");
                        } else {
                            // Covers any other VolleyError subclass, which gets the generic
                            // "Error" label.
                            Logger.logInfo("MyNetworkService", "Error: " + error.getMessage());
                            pClient.httpError((short) 0, "Error");
                        }
                    }
                } catch (Exception pException) {
                    Logger.logInfo("MyNetworkService", "Error: " + pException.getMessage());
                    // As in onResponse, a null message means the client gets no callback.
                    if (null != pException.getMessage()) {
                        pClient.httpError((short) 0, pException.getMessage());
                    }
                }
            }
        });
    }
}
