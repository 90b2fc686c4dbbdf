/*
 * Base class for the request classes. It wraps one CloudApiExecutor and offers package-private
 * helpers that map each kind of call onto it: JSON object or array GET, JSON PUT or POST, form
 * submit, credentials login and code exchange. Executor callbacks are turned into calls on two
 * handlers set by the caller. Data replies and Volley errors go to the CloudResultCallback from
 * setErrorHandler, and auth outcomes go to the AuthRequestListener from setAuthCallback. The
 * public request methods are empty defaults, so calling one that a subclass does not override does
 * nothing.
 */
package uk.co.galdedex.mytriumph.api.request;

import com.android.volley.VolleyError;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.result.Credentials;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.RideDTO;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.cloud.api.AuthListener;
import uk.co.galdedex.mytriumph.cloud.api.AuthRequestListener;
import uk.co.galdedex.mytriumph.cloud.api.CloudApiExecutor;
import uk.co.galdedex.mytriumph.cloud.api.CloudResponseListener;

public abstract class BaseApi {

    /**
     * The executor passed to the constructor; every helper below forwards to it.
     */
    CloudApiExecutor client = null;
    CloudResultCallback errorHandler = null;
    AuthRequestListener authCallback = null;
    /**
     * Java runs instance field initialisers right after the superclass constructor and before this
     * body, so both listener fields are already non-null when they are registered here.
     */
    public BaseApi(CloudApiExecutor client) {
        this.client = client;
        client.setResponseListener(responseListener);
        client.setOAuthListener(authListener);
    }

    public void setAuthCallback(AuthRequestListener listener) {
        authCallback = listener;
    }

    /**
     * Asks the executor for a JSON array, the counterpart of get, which asks for a JSON object.
     */
    void loadUrl(String url, String tag) {
        client.getJsonArray(url, tag);
    }

    void get(String url, String tag) {
        client.getJsonObject(url, tag);
    }

    public void setErrorHandler(CloudResultCallback handler) {
        this.errorHandler = handler;
    }

    void submitJson(String url,JSONObject json, String tag) {
        client.putJsonObject(url, json,tag);
    }

    void postJson(String url, JSONObject json, String tag) {
        client.postJsonObject(url, json,tag);
    }

    void submitForm(String form, Map data, String tag) {
        client.submitForm(form, data, tag);
    }

    void postForm(String url,Map credentials, String tag) {
        client.loginWithCredentials(url, credentials, tag);
    }

    /**
     * Takes no URL: it asks the executor to trade an authorization code and verifier for an access
     * token.
     */
    void post(String code, String codeVerifier, String tag) {
        client.requestAccessToken(code, codeVerifier, tag);
    }

    /**
     * Empty defaults that subclasses override for the calls their endpoints support.
     */
    public void loginWithFacebook(String type, String param){}

    public void loginWithCredentials(JSONObject params, String type){}

    public void register(String type, String param){}

    public void getBiker(String type){}

    public void getRideStats(long id_1, long id_2, String type){}

    public void getSpeedPoints(long id_1, long id_2, String params, String type){}

    public void createRide(int id, String title, String type){}
    public void trackEvent(long rideId, int bikerId, int gforce, String location, String type){}
    public void onRideCreated(RideDTO rideDTO, String type){}
    public void onRideResult(long rideId, long bikerId, String params, boolean duplicate, String type){}
    public void onRideStats(long rideId, long bikerId, String rideStats, String type){}
    public void fetchAccount(String s) {}

    public void submit(String code, String codeVerifier,String type){}

    CloudResponseListener responseListener = new CloudResponseListener() {
        @Override
        public void onObjectResponse(JSONObject jsonObject, String type) {
            // The handler is read when the callback fires, with no null check, so setErrorHandler
            // must be called before any reply arrives.
            errorHandler.onObjectResult(jsonObject, type);
        }

        @Override
        public void onArrayResponse(JSONArray jsonArray, String type) {
            errorHandler.onArrayResult(jsonArray, type);
        }

        @Override
        public void onError(VolleyError error, String type) {
            // Every Volley error is recorded to Crashlytics before a readable message is derived
            // from it for the handler.
            FirebaseCrashlytics.getInstance().recordException(error);
            String resp = ErrorMessages.getErrorMessage(error);
            errorHandler.onError2(error,resp, type);
        }
    };

    AuthListener authListener = new AuthListener() {
        @Override
        public void onAuthSuccess(Credentials credentials, String authType) {

            if(authCallback != null) {
                authCallback.onLoginSuccess(credentials, authType);
            }
        }

        @Override
        public void onAuthFailure(AuthenticationException error, String authType) {

            // Fallback message used when the failure carries no exception object.
            String errorCode = "Internal Server Error";
            if(error != null){
                // Records the exception's cause rather than the exception itself.
                FirebaseCrashlytics.getInstance().recordException(error.getCause());
                errorCode = ErrorMessages.getAuthenticationMessage(error);
            }
            // Auth outcomes are dropped when no auth callback has been set.
            if(authCallback != null) {
                authCallback.onLoginFailure(error, errorCode, authType);
            }
        }
    };
}
