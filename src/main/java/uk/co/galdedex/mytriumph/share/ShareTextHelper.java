package uk.co.galdedex.mytriumph.share;

import android.content.Context;

import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/**
 * Builds share text for a ride; ride_name is not used.
 */
public class ShareTextHelper {

    public static String trackShare(Context context,String ride_name) {

        // The profile is fetched but the share text is left empty.
        SecurePrefs.getInstance().getUserProfile();
        String share_text = "";

        return share_text;
    }


    public static String buildEmptyShareText() {
        return "";

    }
}
