// Stand-in for the Facebook SDK's GraphRequest (the Graph API is Facebook's server): the "me" request answers with
// the profile of the account that a run set up on the LoginManager stand-in for that access token.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

public final class GraphRequest {
    private final a_2 accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(a_2 accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(a_2 accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        // An unknown token gives a null object but no error, unlike the SDK.
        final JSONObject me = LoginManager.getInstance().profileOf(accessToken.getToken());
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new m(me)));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, m response);
    }
}
