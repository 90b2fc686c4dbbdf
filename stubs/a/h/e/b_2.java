// Thin class: the short name a.h.e.b_2 for the served androidx.core.content.FileProvider (core 1.3.2).
package a.h.e;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class b_2 {
    private b_2() {
    }

    /** getUriForFile */
    public static Uri a(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
