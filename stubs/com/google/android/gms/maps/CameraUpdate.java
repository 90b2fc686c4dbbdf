// Stand-in for Google Play services maps' CameraUpdate (play-services-maps needs Google Play services).
// A change of camera that the map stand-in applies to its current position and view size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Change change;

    CameraUpdate(Change change) { this.change = change; }
}
