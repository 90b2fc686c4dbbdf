// Stand-in for the Facebook SDK's ShareDialog, under the short name the code uses (Facebook sharing needs
// Facebook's app and servers). Showing a link opens Facebook's web share page for it, as the SDK does when the
// Facebook app is missing.
package com.facebook.e0.d;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.facebook.e0.c.b_2;

public final class a_2 extends com.facebook.c0.i<b_2, Object> {
    private final Activity activity;

    public a_2(Activity activity) { this.activity = activity; }

    @Override
    public void show(b_2 content) {
        Uri.Builder page = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon();
        if (content.getContentUrl() != null) page.appendQueryParameter("u", content.getContentUrl().toString());
        if (content.getQuote() != null) page.appendQueryParameter("quote", content.getQuote());
        if (content.getContentTitle() != null) page.appendQueryParameter("title", content.getContentTitle());
        // Opens the web page even with the Facebook app installed, unlike the SDK.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
    }
}
