// Stand-in for the Facebook SDK's ShareLinkContent, under the short name the code uses (Facebook sharing needs
// Facebook's app and servers).
package com.facebook.e0.c;

import android.net.Uri;

public final class b_2 {
    private final String quote;
    private final String contentTitle;
    private final Uri contentUrl;

    private b_2(b_3 builder) {
        quote = builder.quote;
        contentTitle = builder.contentTitle;
        contentUrl = builder.contentUrl;
    }

    public String getQuote() { return quote; }
    public String getContentTitle() { return contentTitle; }
    public Uri getContentUrl() { return contentUrl; }

    /** ShareLinkContent.Builder. */
    public static final class b_3 {
        private String quote;
        private String contentTitle;
        private Uri contentUrl;

        public b_3 setQuote(String quote) { this.quote = quote; return this; }
        public b_3 setContentTitle(String title) { this.contentTitle = title; return this; }
        public b_3 setContentUrl(Uri url) { this.contentUrl = url; return this; }
        public b_2 build() { return new b_2(this); }
    }
}
