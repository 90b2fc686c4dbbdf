// Stand-in for android-maps-utils (served, but it runs only on the real Google Play services maps, not on the maps stand-in): SphericalUtil.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

public class SphericalUtil {
    private SphericalUtil() {}

    /** The point the given fraction of the way along the great circle from one point to another. */
    public static LatLng interpolate(LatLng from, LatLng to, double fraction) {
        double lat1 = Math.toRadians(from.latitude), lng1 = Math.toRadians(from.longitude);
        double lat2 = Math.toRadians(to.latitude), lng2 = Math.toRadians(to.longitude);
        double cosLat1 = Math.cos(lat1), cosLat2 = Math.cos(lat2);
        double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2)
                + cosLat1 * cosLat2 * Math.pow(Math.sin((lng1 - lng2) / 2), 2)));
        if (angle < 1e-6) {
            return new LatLng(from.latitude + fraction * (to.latitude - from.latitude), from.longitude + fraction * (to.longitude - from.longitude));
        }
        double sinAngle = Math.sin(angle);
        double a = Math.sin((1 - fraction) * angle) / sinAngle, b = Math.sin(fraction * angle) / sinAngle;
        double x = a * cosLat1 * Math.cos(lng1) + b * cosLat2 * Math.cos(lng2);
        double y = a * cosLat1 * Math.sin(lng1) + b * cosLat2 * Math.sin(lng2);
        double z = a * Math.sin(lat1) + b * Math.sin(lat2);
        return new LatLng(Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), Math.toDegrees(Math.atan2(y, x)));
    }
}
