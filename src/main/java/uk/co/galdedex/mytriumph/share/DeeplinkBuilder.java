/*
 * Builds a long dynamic-link URI that wraps an app link carrying a ride id, then adds
 * store-fallback and app-identity parameters. Each optional parameter is appended only when its
 * value is set, so the output shrinks with its inputs.
 */
package uk.co.galdedex.mytriumph.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import uk.co.galdedex.mytriumph.app.utils.Logger;

public class DeeplinkBuilder {

    private static String playStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_ANDROID_APP_ID";
    private static String appStoreUrl ="https://itunes.apple.com/us/app/example-app/idYOUR_APP_STORE_ID?ls=1&mt=8";
    private static String appStoreId = "YOUR_APP_STORE_ID";
    private static String bundleId =  "YOUR_IOS_BUNDLE_ID";

    public static Uri buildDeeplink(Context context, int rideId, int minVersionCode, boolean showMessage) {
        Uri deeplink = Uri.parse("https://links.example/deeplinks");
        String packageName = context.getApplicationContext().getPackageName();
        Uri.Builder builder = new Uri.Builder();
        String uriParam = builder.appendQueryParameter("mRideID", String.valueOf(rideId)).toString();
        String uri = "";
        if((uriParam!=null) && !TextUtils.isEmpty(uriParam))
            uri = deeplink.toString() + uriParam;
        // appendQueryParameter percent-encodes each value, so the nested link's ? and = stay
        // inside the single link parameter.
        builder = new Uri.Builder()
                .scheme("https")
                .authority("YOUR_DYNAMIC_LINK_PREFIX" + ".app.goo.gl")
                .path("/")
                .appendQueryParameter("link", uri)
                .appendQueryParameter("apn", packageName);
        // Logged before the store parameters are appended, so the log shows only the link and apn
        // parameters.
        Logger.logInfo("Deeplink","URi"+builder.toString());

        if (!TextUtils.isEmpty(playStoreUrl)) {
            builder.appendQueryParameter("afl", playStoreUrl);
        }
        if (showMessage) {
            builder.appendQueryParameter("ad", "1");
        }
        // A zero or negative code leaves out the minimum-version parameter.
        if (minVersionCode > 0) {
            builder.appendQueryParameter("amv", Integer.toString(minVersionCode));
        }
        if (!TextUtils.isEmpty(appStoreUrl)) {
            builder.appendQueryParameter("ifl", appStoreUrl);
        }
        if (!TextUtils.isEmpty(appStoreId)) {
            builder.appendQueryParameter("isi", appStoreId);
        }
        if (!TextUtils.isEmpty(bundleId)) {
            builder.appendQueryParameter("ibi",bundleId);
        }
        return builder.build();
    }
}
