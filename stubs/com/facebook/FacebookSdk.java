// Stand-in for the Facebook SDK's FacebookSdk (Facebook sign-in and sharing need Facebook's app and servers).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {}

    public static void sdkInitialize(Context context) { applicationContext = context.getApplicationContext(); }

    public static Context getApplicationContext() {
        // Throws IllegalStateException; the SDK throws FacebookSdkNotInitializedException.
        if (applicationContext == null) throw new IllegalStateException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        return applicationContext;
    }
}
