/*
 * Callback pair for login outcomes; the failure call also carries the username that was tried,
 * alongside the request tag.
 */
package uk.co.galdedex.mytriumph.cloud.api;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.result.Credentials;

public interface AuthRequestListener {

    void onLoginSuccess(Credentials credentials, String tag);

    void onLoginFailure(AuthenticationException error, String username, String tag);
}
