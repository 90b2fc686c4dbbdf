package uk.co.galdedex.mytriumph.app.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Logs the Base64 SHA-1 hash of each signing certificate of the app, the key hash that the
 * Facebook login setup asks for.
 */
public class KeyHashLogger {
    private static final String TAG = "KeyHash";

    /**
     * A null activity logs nothing. Any failure while reading or hashing is logged as a warning
     * and never thrown.
     */
    public static void printKeyHashes(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Nothing is logged when the package reports no signatures.
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                // "SHA" is the Java name for SHA-1. Each certificate gets its own digest.
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                // NO_WRAP keeps each hash on one line, with no trailing newline.
                Logger.logDebug(TAG, Base64.encodeToString(digest.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, e.toString());
        }
    }
}
