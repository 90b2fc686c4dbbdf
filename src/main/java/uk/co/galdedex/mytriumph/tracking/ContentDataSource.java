package uk.co.galdedex.mytriumph.tracking;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads the system location setting through the content resolver.
 */
public class ContentDataSource {

    private final ContentResolver resolver;

    public ContentDataSource(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * True unless the user has switched location off.
     */
    public boolean isLocationEnabled() {
        // A missing setting reads as LOCATION_MODE_OFF and counts as disabled; any other mode
        // counts as enabled.
        int mode = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        return mode != Settings.Secure.LOCATION_MODE_OFF;
    }
}
