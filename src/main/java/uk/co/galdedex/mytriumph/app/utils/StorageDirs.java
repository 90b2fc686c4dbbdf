/*
 * Picks the app's files and cache directories, preferring external app-specific storage when it is
 * mounted and internal storage otherwise. Their absolute paths are kept in static fields. init
 * must run before the getters, which return null until then.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

public class StorageDirs {
    /**
     * Static fields, so the paths last for the process, and a later init overwrites both.
     */
    private static String filesDirPath, cacheDirPath;

    public static void init(Activity activity) {
        final String LOG_TAG = "Storage";
        File file;
        String externalStorageState = Environment.getExternalStorageState();
        // One mounted check decides both paths, so files and cache always come from the same
        // storage.
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            //first check if external storage available
            file = activity.getExternalFilesDir(null);
            filesDirPath = file.getAbsolutePath();

            file = activity.getExternalCacheDir();
            cacheDirPath = file.getAbsolutePath();
        } else {
            //if no external storage, use internal
            file = activity.getFilesDir();
            filesDirPath = file.getAbsolutePath();

            file = activity.getCacheDir();
            cacheDirPath = file.getAbsolutePath();
        }
        Logger.logVerbose(LOG_TAG, "Files Directory " + filesDirPath);
        Logger.logVerbose(LOG_TAG, "Cache Directory " + cacheDirPath);
    }

    public static String getFilesDirPath() {
        return filesDirPath;
    }

    public static String getCacheDirPath() {
        return cacheDirPath;
    }
}
