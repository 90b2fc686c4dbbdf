// Stand-in for android-maps-utils (served, but it runs only on the real Google Play services maps, not on the maps stand-in): PolyUtil; decoding hands on to the polyline decoder.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;
import geo.maps.polyline.util.PolylineDecoder;
import java.util.List;

public class PolyUtil {
    private PolyUtil() {}

    public static List<LatLng> decode(String encodedPath) { return PolylineDecoder.decode(encodedPath); }
}
