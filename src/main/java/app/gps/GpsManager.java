/*
 * Requests GPS fixes through the platform location service and passes each one, plus a state, to a
 * single GpsLocationListener. start() stores the listener and then checks three things: the
 * service exists, the GPS provider is enabled, and fine location is granted. If any check fails it
 * reports Gps_Unavailable and requests nothing. Otherwise fixes arrive on the main looper and each
 * is forwarded before Gps_LocationChanged. stop() removes updates, reports Gps_Disconnected and
 * clears the listener, so later fixes are dropped.
 */
package app.gps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.gps.listener.GpsLocationListener;

/**
 * Requests GPS fixes from the phone and hands each one, with the GPS state, to one listener.
 */
public class GpsManager implements LocationListener {

	public enum Provider {
		/** The phone's own GPS receiver. */
		Gps_ProviderMobile
	}

	/**
	 * Minimum gap between updates; with a minimum distance of 0, a fix can come about once a
	 * second even when standing still.
	 */
	private static final long MIN_TIME_MS = 1000;

	private final Context context;
	private GpsLocationListener listener;

	public GpsManager(Context context) {
		this.context = context;
	}

	/**
	 * The lint warning is suppressed because the permission check is done inside this method,
	 * before the request.
	 */
	@SuppressLint("MissingPermission")
	public void start(Provider provider, GpsLocationListener listener) {
		this.listener = listener;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null || !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// The listener stays stored even on this path, so a later stop() still reports
			// Gps_Disconnected to it.
			listener.onGpsStateChanged(GpsStatus.State.Gps_Unavailable);
			return;
		}
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, 0, this, Looper.getMainLooper());
		listener.onGpsStateChanged(GpsStatus.State.Gps_Connected);
	}

	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			manager.removeUpdates(this);
		}
		if (listener != null) {
			listener.onGpsStateChanged(GpsStatus.State.Gps_Disconnected);
			listener = null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null after stop(), so fixes already queued on the main looper are ignored.
		if (listener != null) {
			listener.onLocationChanged(location);
			listener.onGpsStateChanged(GpsStatus.State.Gps_LocationChanged);
		}
	}

	/**
	 * Provider status changes are not passed on, so the listener is not told if GPS is turned off
	 * after start().
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
