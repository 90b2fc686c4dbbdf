// Stand-in for the Auth0 SDK's CredentialsManager (a sign-in service): keeps the last credentials in the
// storage; getCredentials answers them while they are fresh and renews them with the refresh token once expired.
package com.auth0.android.authentication.storage;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;

public class CredentialsManager {
    private static final String ACCESS_TOKEN = "com.auth0.access_token", ID_TOKEN = "com.auth0.id_token",
            REFRESH_TOKEN = "com.auth0.refresh_token", TOKEN_TYPE = "com.auth0.token_type",
            EXPIRES_AT = "com.auth0.expires_at";

    private final AuthenticationAPIClient authClient;
    private final SharedPreferencesStorage storage;

    public CredentialsManager(AuthenticationAPIClient authClient, SharedPreferencesStorage storage) {
        this.authClient = authClient;
        this.storage = storage;
    }

    public void saveCredentials(Credentials credentials) {
        if (credentials.getAccessToken() == null) throw new IllegalArgumentException("credentials have no access token");
        storage.store(ACCESS_TOKEN, credentials.getAccessToken());
        storage.store(ID_TOKEN, credentials.getIdToken());
        storage.store(TOKEN_TYPE, credentials.getType());
        if (credentials.getRefreshToken() != null) storage.store(REFRESH_TOKEN, credentials.getRefreshToken());
        // A missing expires-in counts as zero, so the credentials are stored as expiring now and
        // the next getCredentials renews them; the SDK's manager refuses credentials that have no
        // expiry.
        long expiresIn = credentials.getExpiresIn() != null ? credentials.getExpiresIn() : 0L;
        storage.store(EXPIRES_AT, System.currentTimeMillis() + expiresIn * 1000L);
    }

    /** Answers on the calling thread when the stored token is fresh, else on the renewal's thread. */
    public void getCredentials(BaseCallback<Credentials, CredentialsManagerException> callback) {
        String accessToken = storage.retrieveString(ACCESS_TOKEN);
        String refreshToken = storage.retrieveString(REFRESH_TOKEN);
        long expiresAt = storage.retrieveLong(EXPIRES_AT);
        if (accessToken == null) {
            callback.onFailure(new CredentialsManagerException("No Credentials were previously set.", null));
            return;
        }
        long left = (expiresAt - System.currentTimeMillis()) / 1000L;
        if (left > 0) {
            callback.onSuccess(new Credentials(storage.retrieveString(ID_TOKEN), accessToken, storage.retrieveString(TOKEN_TYPE), refreshToken, left));
            return;
        }
        if (refreshToken == null) {
            callback.onFailure(new CredentialsManagerException("Credentials have expired and no Refresh Token was available to renew them.", null));
            return;
        }
        authClient.renewAuth(refreshToken).start(new BaseCallback<Credentials, AuthenticationException>() {
            @Override
            public void onSuccess(Credentials fresh) {
                Credentials kept = fresh.getRefreshToken() != null ? fresh
                        : new Credentials(fresh.getIdToken(), fresh.getAccessToken(), fresh.getType(), refreshToken, fresh.getExpiresIn());
                saveCredentials(kept);
                callback.onSuccess(kept);
            }

            @Override
            public void onFailure(AuthenticationException error) {
                callback.onFailure(new CredentialsManagerException("An error occurred while trying to use the Refresh Token to renew the Credentials.", error));
            }
        });
    }
}
