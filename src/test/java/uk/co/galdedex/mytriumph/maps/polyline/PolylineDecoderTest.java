/*
 * Checks PolylineDecoder.decode in three ways. Points are round-tripped through PolylineEncoder, a
 * fixed encoded string is decoded to known coordinates, and an empty string is decoded to an empty
 * list.
 */
package uk.co.galdedex.mytriumph.maps.polyline;

import static org.junit.Assert.assertEquals;

import app.navigation.polyline.PolylineEncoder;
import com.google.android.gms.maps.model.LatLng;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Ride trails and routes travel as encoded polylines: decoding undoes PolylineEncoder. */
public class PolylineDecoderTest {

    @Test
    public void decodesWhatTheEncoderWrote() {
        // The points cover both hemispheres, negative longitudes and the origin, which exercises
        // sign handling and zero values.
        List<LatLng> trail = Arrays.asList(new LatLng(51.50722, -0.1275), new LatLng(51.5, -0.12),
                new LatLng(-33.86785, 151.20732), new LatLng(0, 0));
        List<LatLng> decoded = PolylineDecoder.decode(PolylineEncoder.encode(trail));
        assertEquals(trail.size(), decoded.size());
        for (int i = 0; i < trail.size(); i++) {
            // Every input value has at most five decimals, so after the format's rounding each one
            // must come back within 1e-6 degrees.
            assertEquals(trail.get(i).latitude, decoded.get(i).latitude, 1e-6);
            assertEquals(trail.get(i).longitude, decoded.get(i).longitude, 1e-6);
        }
    }

    @Test
    public void decodesTheFormatsOwnExample() {
        List<LatLng> points = PolylineDecoder.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        // LatLng equality is exact here, so decode must return precisely these values.
        assertEquals(Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)), points);
    }

    @Test
    public void emptyStringHasNoPoints() {
        assertEquals(0, PolylineDecoder.decode("").size());
    }
}
