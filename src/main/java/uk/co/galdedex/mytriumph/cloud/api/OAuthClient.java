/*
 * Wraps one Auth0 authentication client and a credentials manager that keeps credentials in shared
 * preferences. Password login and sign-up both save the credentials they get and then report to
 * the single AuthListener with the caller's tag, so setListener must be called before either
 * finishes. getAccessToken turns the manager's asynchronous credential lookup into a blocking
 * call, which CloudApiExecutor uses while building request headers. One instance is kept for the
 * process, built from the first Context passed to getInstance.
 */
package uk.co.galdedex.mytriumph.cloud.api;

import android.content.Context;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.SignUpRequest;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;

import java.util.concurrent.CountDownLatch;

import uk.co.galdedex.mytriumph.app.utils.Logger;

public class OAuthClient {

    private static OAuthClient instance;
    private Auth0 auth0;
    private AuthenticationAPIClient authClient;
    private CredentialsManager credentialsManager;
    private AuthListener listener;
    private CountDownLatch tokenLatch;
    /**
     * Result of the latest getAccessToken call; reset to null at its start, so null afterwards
     * means no token was obtained.
     */
    private String accessToken;

    private OAuthClient(Context context) {
        // Auth0(Context) reads its account settings from the context's resources.
        this.auth0 = new Auth0(context);
        SharedPreferencesStorage sharedPreferencesStorage = new SharedPreferencesStorage(context);

        auth0.setOIDCConformant(true);
        this.authClient = new AuthenticationAPIClient(auth0);
        // The manager stores credentials in shared preferences and, given a refresh token, can
        // renew expired ones through authClient.
        this.credentialsManager = new CredentialsManager(authClient, sharedPreferencesStorage);
        this.tokenLatch = new CountDownLatch(1);
    }

    public static OAuthClient getInstance(Context context) {
        // Only the first call's context is used; later calls return the same client whatever they
        // pass, including null.
        if (instance == null) {
            instance = new OAuthClient(context);
        }
        return instance;
    }


    public void login(String email, String password, final String tag) {

        // Uses the Username-Password-Authentication connection; offline_access asks for a refresh
        // token, which the credentials manager needs to renew tokens later.
        authClient
                .login(email, password, "Username-Password-Authentication")
                .setScope("openid offline_access")
                .start(new BaseCallback<Credentials, AuthenticationException>() {
                    @Override
                    public void onSuccess(Credentials credentials) {
                        // Saved before the listener runs, so a token lookup started from the
                        // listener finds them.
                        credentialsManager.saveCredentials(credentials);
                        listener.onAuthSuccess(credentials, tag);
                        Logger.logInfo("OAuthUtils", "Credentials received");
                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        listener.onAuthFailure(error, tag);
                    }
                });
    }

    /** Credentials that another sign-in brought (the Facebook token exchange), kept as a login's are. */
    public void saveCredentials(Credentials credentials) {
        credentialsManager.saveCredentials(credentials);
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public void loginWithUsername(String username, String password, final String tag) {

        // A sign-up request creates the account and then logs in, so its callback receives
        // Credentials just as login's does.
        SignUpRequest authCall = authClient
                .signUp(username, password, "Username-Password-Authentication");
        authCall.setScope("openid offline_access");
        authCall.start(new BaseCallback<Credentials, AuthenticationException>() {
            @Override
            public void onSuccess(Credentials credentials) {
                credentialsManager.saveCredentials(credentials);
                listener.onAuthSuccess(credentials, tag);
                Logger.logInfo("OAuthUtils", "Credentials received");
            }

            @Override
            public void onFailure(AuthenticationException error) {
                listener.onAuthFailure(error, tag);
            }
        });
    }


    // Blocks the calling thread until the credentials manager has answered.
    public String getAccessToken() {
        try {
            Logger.logInfo("OAuthUtils", "Access token entered");
            // Cleared first so a failed lookup returns null rather than the previous call's token.
            accessToken = null;
            // A fresh latch per call; both callbacks count it down, so the wait below ends once
            // the manager answers either way.
            final CountDownLatch latch = new CountDownLatch(1);
            tokenLatch = latch;
            credentialsManager.getCredentials(new BaseCallback<Credentials, CredentialsManagerException>() {
                @Override
                public void onSuccess(Credentials credentials) {

                    accessToken = credentials.getAccessToken();
                    latch.countDown();
                    Logger.logInfo("OAuthUtils", "Access Success");

                }

                @Override
                public void onFailure(CredentialsManagerException error) {
                    // No token is set on failure, so the method returns null.
                    latch.countDown();
                    Logger.logInfo("OAuthUtils", "Access failure");
                }
            });
            // Waits with no timeout; an interrupt ends the wait early and the method returns
            // whatever accessToken holds then, possibly null.
            latch.await();
        } catch (InterruptedException ignored) {
        }
        Logger.logInfo("OAuthUtils", "Access token exit " + (accessToken != null ? "with token" : "without token"));

        return accessToken;
    }
}
