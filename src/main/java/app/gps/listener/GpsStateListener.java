package app.gps.listener;

import android.location.Location;

import app.gps.GpsStatus;

/**
 * Receives location fixes and GPS state changes; same methods as GpsLocationListener.
 */
public interface GpsStateListener {
	
	/** Called with a new location
	 */
	public void onLocationChanged(Location location);
	
	/** Called when the GPS state changes
	 */
	public void onGpsStateChanged(GpsStatus.State paramState);

}
