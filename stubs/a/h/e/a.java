// Thin class: the short name a.h.e.a for the served androidx.core.content.ContextCompat (core 1.3.2).
package a.h.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class a {
    private a() {
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
