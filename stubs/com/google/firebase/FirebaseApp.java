// Stand-in for Firebase's FirebaseApp (Firebase needs Google Play services and Google's servers).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private FirebaseApp() {}

    /**
     * Always gives an app here; Firebase gives null when no options are found in the resources.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
