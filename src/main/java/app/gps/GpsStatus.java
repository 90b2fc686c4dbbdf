package app.gps;

/**
 * States a GpsManager reports to its listener.
 */
public class GpsStatus {

	public enum State {
		/** Location updates have been requested. */
		Gps_Connected,
		/** A new fix arrived. */
		Gps_LocationChanged,
		/** Updates were stopped. */
		Gps_Disconnected,
		/** Location is off, not permitted or has no GPS. */
		Gps_Unavailable
	}
}
