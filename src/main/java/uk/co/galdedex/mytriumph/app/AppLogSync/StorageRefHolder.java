package uk.co.galdedex.mytriumph.app.AppLogSync;

import android.app.Application;
import android.content.Context;

/**
 * Remembers where in cloud storage the app log of the ride just ended goes, for BetaLogSync to
 * upload it later, possibly after a restart.
 */
public class StorageRefHolder {

    private static final String PREFS = "app_log_sync";
    private static final String KEY_REMOTE_PATH = "remote_path";

    public StorageRefHolder(String remotePath, Application application) {
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_REMOTE_PATH, remotePath).apply();
    }

    /** The path last remembered, or null. */
    public static String getRemotePath(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REMOTE_PATH, null);
    }
}
