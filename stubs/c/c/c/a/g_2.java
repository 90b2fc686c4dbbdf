// android-maps-utils' SphericalUtil under the short name the code uses; hands on to the SphericalUtil stand-in.
package c.c.c.a;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

public final class g_2 {
    private g_2() {}

    public static LatLng interpolate(LatLng from, LatLng to, double fraction) { return SphericalUtil.interpolate(from, to, fraction); }
}
