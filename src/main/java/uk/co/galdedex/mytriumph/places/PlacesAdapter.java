/*
 * Builds a Places details request URL from a place id and the key in BikeConstants; the adapter
 * itself has only a protected constructor that passes null and 0 to ArrayAdapter.
 */
package uk.co.galdedex.mytriumph.places;

import android.widget.ArrayAdapter;
import android.widget.Filterable;

import java.util.ArrayList;

import uk.co.galdedex.mytriumph.settings.BikeConstants;

public class PlacesAdapter extends ArrayAdapter<String> implements Filterable {
    static {
        new ArrayList<>();
    }

    /**
     * Builds the Google Places details request URL for the given place id.
     */
    public static String buildPlaceDetailsUrl(String placeId) {

        String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place/details/json";
        String KEY = "key=" + BikeConstants.primaryApiKey;
        String PLACEID = "placeid=" + placeId;
        // Example: id "abc" gives "?placeid=abc&sensor=false&key=" followed by the key, with the
        // id added as given.
        String arguments = "?" + PLACEID + "&sensor=false&" + KEY;
        return PLACES_API_BASE + arguments;
    }

    protected PlacesAdapter() {
        super(null, 0);
    }
}
