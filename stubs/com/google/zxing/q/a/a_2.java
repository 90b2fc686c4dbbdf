// Thin class: the short name com.google.zxing.q.a.a_2 for the served
// com.google.zxing.integration.android.IntentIntegrator (zxing-android-embedded 4.1.0):
// a(flag) is setBeepEnabled, b(flag) is setOrientationLocked.
package com.google.zxing.q.a;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

public class a_2 extends IntentIntegrator {
    public a_2(Activity activity) {
        super(activity);
    }

    public a_2 a(boolean enabled) {
        setBeepEnabled(enabled);
        return this;
    }

    public a_2 b(boolean locked) {
        setOrientationLocked(locked);
        return this;
    }
}
