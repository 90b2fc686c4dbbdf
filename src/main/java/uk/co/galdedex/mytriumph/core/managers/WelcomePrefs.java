/*
 * Keeps an "isNextClicked" flag in the same "maximus-app-welcome" preferences file as
 * FirstLaunchPrefs, reading false until true is stored, with writes committed synchronously.
 */
package uk.co.galdedex.mytriumph.core.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {
    private static WelcomePrefs instance;

    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    int clickCount = 0;

    public WelcomePrefs(Context context) {
        prefs = context.getSharedPreferences("maximus-app-welcome", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Only the context from the first call is used to build the shared instance.
     */
    public static WelcomePrefs getInstance(Context context) {
        if (instance == null)
            instance = new WelcomePrefs(context);

        return instance;
    }

    public boolean isNextClicked() {
        return prefs.getBoolean("isNextClicked", false);
    }

    public void setNextClicked(boolean nextClicked) {
        editor.putBoolean("isNextClicked", nextClicked);
        editor.commit();
    }

    public void clear() {
        clearNextClicked();
    }

    public void clearNextClicked() {
        // After the key is removed, isNextClicked reads its default of false.
        prefs.edit().remove("isNextClicked").commit();
    }
}
