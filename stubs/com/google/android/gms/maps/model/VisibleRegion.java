// Stand-in for Google Play services maps' VisibleRegion (play-services-maps needs Google Play services).
package com.google.android.gms.maps.model;

/**
 * Bounds only; the real one also has four corner points.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) { this.latLngBounds = latLngBounds; }
}
