// Thin class: the short name androidx.core.app.n for the served androidx.core.app.TaskStackBuilder
// (core 1.3.2), which is final, so this holds one: a(context) is create(context), a(intent) addNextIntent.
package androidx.core.app;

import android.content.Context;
import android.content.Intent;

public final class n {
    private final TaskStackBuilder real;

    private n(TaskStackBuilder real) {
        this.real = real;
    }

    public static n a(Context context) {
        return new n(TaskStackBuilder.create(context));
    }

    public n a(Intent nextIntent) {
        real.addNextIntent(nextIntent);
        return this;
    }
}
