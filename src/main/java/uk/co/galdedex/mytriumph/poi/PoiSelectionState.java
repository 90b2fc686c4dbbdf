/*
 * Holds the ride being planned, category-to-item groups, and the chosen stops, each cluster item
 * mapped to its RouteInfo.
 */
package uk.co.galdedex.mytriumph.poi;

import java.util.HashMap;
import java.util.Set;

import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.ride.RouteInfo;

public class PoiSelectionState {
    RideInformation ride;
    HashMap<String, Set<PoiAlongPathPresenter.PoiClusterItem>> markersByCategory = new HashMap<>();
    HashMap<PoiAlongPathPresenter.PoiClusterItem, RouteInfo> poisByMarker = new HashMap<>();
}
