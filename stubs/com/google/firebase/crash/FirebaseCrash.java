// Stand-in for Firebase Crash's FirebaseCrash (Firebase needs Google Play services and Google's servers):
// reports go to the log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private FirebaseCrash() {}

    public static void report(Throwable throwable) { Log.e("FirebaseCrash", "non-fatal report", throwable); }
}
