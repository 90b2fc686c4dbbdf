package uk.co.galdedex.mytriumph.maps.polyline;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Decodes an encoded polyline string into its points: the inverse of
 * app.navigation.polyline.PolylineEncoder. The decoding library does the work.
 */
public class PolylineDecoder {

    public static List<LatLng> decode(String encoded) {
        // What an empty or malformed string yields is left to the library.
        return geo.maps.polyline.util.PolylineDecoder.decode(encoded);
    }
}
