// Stand-in for the Auth0 SDK's SharedPreferencesStorage (a sign-in service): values in the app's
// "com.auth0.authentication.storage" shared preferences.
package com.auth0.android.authentication.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStorage {
    private final SharedPreferences preferences;

    public SharedPreferencesStorage(Context context) {
        preferences = context.getSharedPreferences("com.auth0.authentication.storage", Context.MODE_PRIVATE);
    }

    void store(String name, String value) {
        if (value == null) preferences.edit().remove(name).apply();
        else preferences.edit().putString(name, value).apply();
    }

    void store(String name, long value) { preferences.edit().putLong(name, value).apply(); }

    String retrieveString(String name) { return preferences.getString(name, null); }

    /**
     * A missing value gives 0 here, unlike the SDK's storage, which returns null.
     */
    long retrieveLong(String name) { return preferences.getLong(name, 0L); }
}
