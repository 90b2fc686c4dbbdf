// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks, under the short name the code uses
// (Firebase needs Google Play services and Google's servers). Short links are made here: each long link gets a
// short code on the link's own host, kept in memory.
package com.google.firebase.f;

import android.net.Uri;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final Map<String, Uri> links = new ConcurrentHashMap<>();

    private b_2() {}

    public static b_2 getInstance() { return INSTANCE; }

    public a_2 createDynamicLink() { return new a_2(this); }

    Uri shorten(Uri link) {
        String code = Integer.toString(link.toString().hashCode() & 0x7fffffff, 36);
        links.put(code, link);
        return new Uri.Builder().scheme(link.getScheme()).authority(link.getAuthority()).appendPath(code).build();
    }
}
