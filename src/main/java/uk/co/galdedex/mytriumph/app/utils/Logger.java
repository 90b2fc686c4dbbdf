package uk.co.galdedex.mytriumph.app.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's logcat facade: every level takes a tag and a message. LogUtils and the NonEmpty*Logger
 * names are this same class under the names their callers use.
 */
public class Logger {

    /**
     * Same output as logDebug.
     */
    public static void log(String tag, String message) {
        // String.valueOf logs a null message as the text "null" instead of passing null to Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    /**
     * Null or empty messages are dropped.
     */
    public static void logIfNotEmpty(String tag, String message) {
        // TextUtils.isEmpty covers both null and "".
        if (!TextUtils.isEmpty(message)) {
            logInfo(tag, message);
        }
    }
}
