// Stand-in for Google Play services maps' Projection (play-services-maps needs Google Play services).
// Web Mercator maths over the map stand-in's camera and view size.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Projects with flat Web Mercator from the camera target and zoom alone, ignoring tilt and
 * bearing, unlike the Maps SDK, so screen points and the visible region are off for a tilted or
 * rotated camera.
 */
public final class Projection {
    static final double TILE = 256.0;

    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldX(double lng) { return (lng + 180.0) / 360.0; }

    static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private double scale() { return TILE * Math.pow(2, camera.zoom); }

    public Point toScreenLocation(LatLng point) {
        double dx = (worldX(point.longitude) - worldX(camera.target.longitude)) * scale();
        double dy = (worldY(point.latitude) - worldY(camera.target.latitude)) * scale();
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    LatLng fromScreenLocation(double x, double y) {
        double wx = worldX(camera.target.longitude) + (x - width / 2.0) / scale();
        double wy = worldY(camera.target.latitude) + (y - height / 2.0) / scale();
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(0, height), fromScreenLocation(width, 0)));
    }
}
