/*
 * OAuthClient reports each password login or sign-up outcome here, along with the tag the caller
 * passed.
 */
package uk.co.galdedex.mytriumph.cloud.api;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.result.Credentials;

public interface AuthListener {

    void onAuthSuccess(Credentials credentials, String tag);

    void onAuthFailure(AuthenticationException error, String tag);

}
