// Stand-in for android-maps-utils (served, but it runs only on the real Google Play services maps, not on the maps stand-in): ClusterItem.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
    String getTitle();
    String getSnippet();
}
