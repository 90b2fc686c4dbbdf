// android-maps-utils' PolyUtil under a short name the code uses; hands on to the PolyUtil stand-in.
package c.c.c.a;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import java.util.List;

public final class b_2 {
    private b_2() {}

    public static List<LatLng> decode(String encodedPath) { return PolyUtil.decode(encodedPath); }
}
