package uk.co.galdedex.mytriumph.app.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * Email address check for the sign-in and profile forms, and the message shown when a form is
 * rejected.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showError(Activity activity, String message) {
        ToastUtils.showToast(activity, message);
    }
}
