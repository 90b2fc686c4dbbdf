// Stand-in for Google Play services maps' BitmapDescriptor (play-services-maps needs Google Play services).
// Holds where the marker image comes from: a resource id, a bitmap, or a default marker hue.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
