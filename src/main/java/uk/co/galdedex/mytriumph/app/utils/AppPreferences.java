package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain app preferences: the FCM token, whether the rider has emergency contacts (which stops the
 * emergency-contact reminder) and the cached response of the current ride.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_EMERGENCY_CONTACTS = "emergency_contacts_set";
    private static final String KEY_RIDE_RESPONSE = "ride_response";

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setToken(String token) {
        prefs.edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    public String getToken() {
        return prefs.getString(KEY_FCM_TOKEN, null);
    }

    public String getFcmToken() {
        return getToken();
    }

    public void setFlag(boolean emergencyContactsSet) {
        prefs.edit().putBoolean(KEY_EMERGENCY_CONTACTS, emergencyContactsSet).apply();
    }

    public boolean isFlagSet() {
        return prefs.getBoolean(KEY_EMERGENCY_CONTACTS, false);
    }

    public void setResponse(String response) {
        prefs.edit().putString(KEY_RIDE_RESPONSE, response).apply();
    }
}
