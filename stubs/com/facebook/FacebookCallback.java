// Stand-in for the Facebook SDK's FacebookCallback (Facebook sign-in needs Facebook's app and servers).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
