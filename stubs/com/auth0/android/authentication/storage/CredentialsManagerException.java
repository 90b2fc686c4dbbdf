// Stand-in for the Auth0 SDK's CredentialsManagerException (a sign-in service).
package com.auth0.android.authentication.storage;

public class CredentialsManagerException extends Exception {
    CredentialsManagerException(String message, Throwable cause) { super(message, cause); }
}
