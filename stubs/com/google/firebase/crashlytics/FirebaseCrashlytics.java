// Stand-in for Firebase Crashlytics (Firebase needs Google Play services and Google's servers):
// recorded exceptions go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void recordException(Throwable throwable) { Log.e("FirebaseCrashlytics", "non-fatal exception", throwable); }
}
