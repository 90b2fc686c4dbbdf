// Stand-in for the Facebook SDK's LoginManager (Facebook sign-in needs Facebook's app and servers). It answers a
// login with the Facebook account and access token that a run set up with setAccount (as the rider's Facebook app
// would), and cancels it when none is set up.
package com.facebook.login;

import com.facebook.FacebookCallback;
import com.facebook.a_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<String, JSONObject> profiles = new HashMap<>();
    private String signedInToken;

    private LoginManager() {}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The Facebook account on this phone: its access token and its Graph profile (id, name, email ...). */
    public synchronized void setAccount(String accessToken, JSONObject profile) {
        profiles.put(accessToken, profile);
        signedInToken = accessToken;
    }

    public synchronized JSONObject profileOf(String accessToken) {
        return profiles.get(accessToken);
    }

    public void logIn(FacebookCallback<LoginResult> callback) {
        String token;
        synchronized (this) {
            token = signedInToken;
        }
        // Answers at once on this thread; the SDK answers through the activity result.
        if (token == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new a_2(token)));
        }
    }
}
