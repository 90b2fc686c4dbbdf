// Replacement for geo.maps.polyline.util.PolylineDecoder (not served): decodes Google's encoded polyline
// format, the inverse of the in-tree app.navigation.polyline.PolylineEncoder.
package geo.maps.polyline.util;

import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class PolylineDecoder {

    public static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int[] index = {0};
        long lat = 0, lng = 0;
        while (index[0] < encoded.length()) {
            lat += next(encoded, index);
            lng += next(encoded, index);
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    /** Reads one value: five-bit chunks, low first, 0x20 marking that more follow, the sign in the lowest bit. */
    private static long next(String encoded, int[] index) {
        long result = 0;
        int shift = 0, chunk;
        do {
            chunk = encoded.charAt(index[0]++) - 63;
            result |= (long) (chunk & 0x1f) << shift;
            shift += 5;
        } while (chunk >= 0x20);
        return (result & 1) != 0 ? ~(result >> 1) : result >> 1;
    }
}
