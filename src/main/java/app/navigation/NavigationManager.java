/*
 * Bridges GPS updates to a navigation callback. start creates a fresh status and a GpsManager with
 * this object as its listener. After that, location fixes are logged and forwarded, and GPS state
 * changes are turned into a navigation state and reported. start must run before stop or any
 * callback, because both the manager and the status are created there.
 */
package app.navigation;

import android.content.Context;
import android.location.Location;

import app.gps.GpsManager;
import app.gps.GpsStatus;
import app.gps.listener.GpsLocationListener;
import app.navigation.callback.NavigationCallback;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class NavigationManager implements GpsLocationListener {

    private Context context;
    private GpsManager gpsManager;
    public NavigationStatus status;

    NavigationCallback callback;

    public NavigationManager(Context context, NavigationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void stop() {
        this.gpsManager.stop();
    }

    public void start() {
        status = new NavigationStatus();
        this.gpsManager = new GpsManager(context);
        this.gpsManager.start(GpsManager.Provider.Gps_ProviderMobile, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.logInfo("NavigationManager", "lat " + location.getLatitude() + " longitude " + location.getLongitude());
        callback.onLocationUpdated(location);
    }

    @Override
    public void onGpsStateChanged(GpsStatus.State paramState) {
        Logger.logInfo("NavigationManager", "onUpdateGpsState - " + paramState);

        // A connected GPS or a received location means navigation can begin
        switch (paramState) {

            case Gps_Connected:
            case Gps_LocationChanged:
                // Any other state leaves the previous value in place, so before the first
                // connected or location event the callback receives null.
                status.setState(NavigationStatus.NavigationState.NAVIGATION_STATE_READY);
                break;
            default:
                break;
        }

        callback.onStateChanged(status.getState());
    }

}
