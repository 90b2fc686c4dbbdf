// The Facebook SDK's FacebookSdk under the short name the code also uses; hands on to the FacebookSdk stand-in.
package com.facebook;

import android.content.Context;

public final class i {
    private i() {}

    public static void sdkInitialize(Context context) { FacebookSdk.sdkInitialize(context); }

    public static Context getApplicationContext() { return FacebookSdk.getApplicationContext(); }
}
