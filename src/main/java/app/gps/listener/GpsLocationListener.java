package app.gps.listener;

import android.location.Location;

import app.gps.GpsStatus;

/**
 * Callback target passed to GpsManager.start by NavigationManager.
 */
public interface GpsLocationListener {
	
	/** Called with a new location
	 */
	public void onLocationChanged(Location location);
	
	/** Called when the GPS state changes
	 */
	public void onGpsStateChanged(GpsStatus.State paramState);

}
