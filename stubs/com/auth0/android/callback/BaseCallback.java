// Stand-in for the Auth0 SDK's BaseCallback (a sign-in service).
package com.auth0.android.callback;

public interface BaseCallback<T, U extends Exception> {
    void onSuccess(T payload);

    void onFailure(U error);
}
