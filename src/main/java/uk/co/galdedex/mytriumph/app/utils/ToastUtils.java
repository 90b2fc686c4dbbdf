/*
 * Shows a long toast message and does nothing when the context is null; show is an alias of
 * showToast.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(final Context context, final String message ) {
        if ( context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void show(final Context context, final String message) {
        showToast(context, message);
    }

}
