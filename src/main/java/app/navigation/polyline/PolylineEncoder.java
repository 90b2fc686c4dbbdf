/*
 * Encodes coordinates in the polyline algorithm format. Each point is scaled to five decimal
 * places and stored as its delta from the previous point, latitude first, and an empty list yields
 * an empty string.
 */
package app.navigation.polyline;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class PolylineEncoder {

	/** Encodes the points as an encoded polyline string
	 */
	public static String encode(List<LatLng> points) {
		StringBuffer encodedPoints = new StringBuffer();
		
        long lastLat = 0;
        long lastLng = 0;

        for(LatLng p : points) {
            long lat = (long) Math.round(p.latitude * 1E5);
            long lng = (long) Math.round(p.longitude * 1E5);

            encodePoint(lat - lastLat, encodedPoints);
            encodePoint(lng - lastLng, encodedPoints);

            lastLat = lat;
            lastLng = lng;
        }
		
        return encodedPoints.toString(); 
	}
	
	private static void encodePoint(long v, StringBuffer buf) {
		long value = v;
		// The shift, plus inverting negatives, puts the sign in the lowest bit, so -3 becomes 5.
		value = value << 1;
		if (v < 0) {
			value = ~value;
		}

		// Emits five-bit chunks starting with the lowest. Every chunk except the last sets 0x20,
		// and each is offset by 63 into a printable character.
		while (value >= 0x20) {
			buf.append(Character.toChars((int)((0x20 | (value & 0x1f)) + 63)));
			value >>= 5;
		}
		buf.append(Character.toChars((int)(value + 63)));
	}

}
