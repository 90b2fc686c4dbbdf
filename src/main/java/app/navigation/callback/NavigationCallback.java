/*
 * Receives navigation state changes and location updates forwarded by the navigation manager.
 */
package app.navigation.callback;

import android.location.Location;

import app.navigation.NavigationStatus;

public interface NavigationCallback {

    void onStateChanged(NavigationStatus.NavigationState state);

    void onLocationUpdated(Location location);

}
