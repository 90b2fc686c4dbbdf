// Stand-in for android-maps-utils (served, but it runs only on the real Google Play services maps, not on the maps stand-in): Cluster.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;
import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();
    Collection<T> getItems();
    int getSize();
}
