/*
 * Keeps a first-launch flag in the "maximus-app-welcome" preferences file, the same file
 * WelcomePrefs uses, and reads it as true until false is stored. Writes use commit, so they reach
 * disk before returning.
 */
package uk.co.galdedex.mytriumph.core.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {
    private static FirstLaunchPrefs instance;

    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    int clickCount = 0;

    public FirstLaunchPrefs(Context context) {
        prefs = context.getSharedPreferences("maximus-app-welcome", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The first context passed in builds the one shared instance, and contexts passed later are
     * ignored.
     */
    public static FirstLaunchPrefs getInstance(Context context) {
        if (instance == null)
            instance = new FirstLaunchPrefs(context);

        return instance;
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public void clear() {
        clearFirstTimeLaunch();
    }

    public void clearFirstTimeLaunch() {
        // Removing the key makes isFirstTimeLaunch return its default of true again.
        prefs.edit().remove("IsFirstTimeLaunch").commit();
    }
}
