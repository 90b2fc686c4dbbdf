/*
 * Declares one method for registering a GPS state listener.
 */
package app.gps.listener;

public interface GpsListenerRegistry {
	
	/** Register GPS listener
	 */
	void registerListener(GpsStateListener paramGpsStateListener);

}
