package standin;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's geocoding service, which needs Google's servers: a Robolectric shadow of
 * Geocoder whose reverse lookup names a position by its coordinates, as the Directions stand-in
 * names a route's ends (WebApis).
 */
@Implements(Geocoder.class)
public class ShadowGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // maxResults is ignored: always one address, named by its coordinates, unlike Android's
        // Geocoder.
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, String.format(Locale.US, "%.5f,%.5f", latitude, longitude));
        return Collections.singletonList(address);
    }
}
