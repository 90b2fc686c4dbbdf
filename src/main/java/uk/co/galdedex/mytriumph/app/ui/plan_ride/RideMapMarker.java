/*
 * Wraps one RouteInfo as an item for map marker clustering, placed at the ride's location, which
 * is read once in the constructor. It holds an unselected and a selected icon. Once a screen
 * attaches the drawn map Marker through setIcon or setMarker, the marker's icon is swapped
 * whenever the selection changes. Title and snippet are always null. The methods after the alias
 * comment forward to the original ones.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.ride.RouteInfo;

public class RideMapMarker implements ClusterItem {
    private final RouteInfo ride;
    private final String markerTitle, markerSnippet;
    private final com.google.android.gms.maps.model.BitmapDescriptor unselectedIcon, selectedIcon;
    private final LatLng position;
    private boolean selected = false;
    private com.google.android.gms.maps.model.Marker icon = null;
    public JSONObject extraData = null;
    public RideMapMarker(RouteInfo ride, com.google.android.gms.maps.model.BitmapDescriptor iconUnselected, com.google.android.gms.maps.model.BitmapDescriptor iconSelected) {
        this.ride = ride;
        unselectedIcon = iconUnselected;
        selectedIcon = iconSelected;
        markerTitle = null;
        markerSnippet = null;
        // The position is fixed here, so later changes to the ride's location do not move the
        // marker.
        position = new LatLng(ride.getLocation().getLatitude(), ride.getLocation().getLongitude());
    }




    /**
     * The flag is stored even when no marker is attached, so getCurrentIcon still reflects it. The
     * drawn icon changes only when an attached marker has a non-null tag, and any error from the
     * map call is swallowed.
     */
    public void setSelected(boolean status) {
        selected = status;
        try {
            if (icon != null && icon.getTag() != null) {

                icon.setIcon(selected ? selectedIcon : unselectedIcon);
            }
        } catch (Throwable ignored) {

        }
    }

    public com.google.android.gms.maps.model.Marker getIcon() {
        return icon;
    }

    public RouteInfo getRide() {
        return ride;
    }

    @Override
    public String getTitle() {
        return markerTitle;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getSnippet() {
        return markerSnippet;
    }

    public com.google.android.gms.maps.model.BitmapDescriptor getCurrentIcon() {
        return selected ? selectedIcon : unselectedIcon;
    }

    public void setLabel(String s) {

    }

    public void setIcon(com.google.android.gms.maps.model.Marker cachedIcon) {
        this.icon = cachedIcon;
    }

    // The names below are the ones the map screens call for the members above.
    public com.google.android.gms.maps.model.Marker getMarker() {
        return getIcon();
    }

    public void setMarker(com.google.android.gms.maps.model.Marker marker) {
        setIcon(marker);
    }

    public void setActive(boolean status) {
        setSelected(status);
    }
}
