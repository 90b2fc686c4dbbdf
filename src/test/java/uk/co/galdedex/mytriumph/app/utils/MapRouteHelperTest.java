/*
 * Hosts a SupportMapFragment in a bare FragmentActivity, takes the GoogleMap it hands over, and
 * has MapRouteHelper draw a decoded route in red with the camera on one of its points. A snapshot
 * of the map must then show red at its centre but not at its top-left corner. NATIVE graphics mode
 * makes Robolectric draw real pixels, which these pixel checks depend on.
 */
package uk.co.galdedex.mytriumph.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.galdedex.mytriumph.maps.polyline.PolylineDecoder;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * A ride's encoded route, decoded and shown by MapRouteHelper on the map a SupportMapFragment hands
 * over, is in the map image that the share screens capture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapRouteHelperTest {

    @Test
    public void decodedRouteIsDrawnWhereTheCameraLooks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mapFragment).commitNow();
        // One-element arrays carry values out of the lambdas, which may only capture effectively
        // final locals.
        GoogleMap[] ready = new GoogleMap[1];
        mapFragment.getMapAsync(map -> ready[0] = map);
        // Idling the main looper lets the getMapAsync callback run, so ready[0] is set before the
        // helper uses it.
        shadowOf(getMainLooper()).idle();

        List<LatLng> route = PolylineDecoder.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        MapRouteHelper helper = new MapRouteHelper(activity, ready[0]);
        helper.setPolylineColor(Color.RED);
        helper.showRoute(route);
        // The second decoded point is a vertex of the drawn route, so centring the camera on it
        // puts the line under the image's centre pixel.
        helper.moveCamera(route.get(1), 6f);

        Bitmap[] image = new Bitmap[1];
        ready[0].snapshot(snapshot -> image[0] = snapshot);
        // image[0] is read straight after snapshot, so this needs the snapshot callback to have
        // run by then.
        assertEquals(Color.RED, image[0].getPixel(image[0].getWidth() / 2, image[0].getHeight() / 2));
        // Without this check a map painted red all over would also pass.
        assertNotEquals(Color.RED, image[0].getPixel(0, 0));
    }
}
