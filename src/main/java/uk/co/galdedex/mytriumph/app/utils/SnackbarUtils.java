package uk.co.galdedex.mytriumph.app.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short messages at the bottom of a screen, anchored on a given view or on the activity's content.
 */
public class SnackbarUtils {

    public static void show(String message, View anchor) {
        // A null anchor shows nothing and raises no error.
        if (anchor != null) {
            Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showForActivity(String message, Activity activity) {
        if (activity != null) {
            // android.R.id.content is the root of the activity's layout, so the message sits at
            // the bottom of the screen.
            show(message, activity.findViewById(android.R.id.content));
        }
    }
}
