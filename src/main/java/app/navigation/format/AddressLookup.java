package app.navigation.format;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * Turns a position into a readable address with the platform geocoder.
 */
public class AddressLookup {

    /**
     * The address lines of the first match joined by ", ", or null when nothing is found or the
     * geocoder fails.
     */
    public static String getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (Exception e) {
            Logger.logInfo("AddressLookup", "no address: " + e.getMessage());
            return null;
        }
    }
}
