/*
 * Tracks the device position through LocationManager. updateLocation, which the constructor runs,
 * reads the network provider's last known fix and then the GPS provider's, so a GPS fix overrides
 * a network one. It caches latitude and longitude on the instance and, when nonzero, in static
 * fields shared by all instances. reverseGeocode turns coordinates into an address string and sets
 * the area and known-name fields that the getters and their aliases return. showSettingsDialog
 * coordinates with the global BikeConstants.isNotificationsEnabled flag so that only one
 * location-settings prompt is open at a time.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

public final class LocationTracker implements LocationListener {

	private static final String TAG = LocationTracker.class.getSimpleName();
	private final Context context;
	/**
	 * Records the GPS provider's status as of the last updateLocation call; isGpsProviderEnabled
	 * does not update it.
	 */
	public boolean gpsEnabled = false;
	protected LocationManager locationManager;
	Location location;
	double latitude;
	double longitude;
	String area;
	boolean networkEnabled = false;
	boolean providerAvailable = false;
	AlertDialog.Builder settingsDialogBuilder = null;
	private String knownName = null;
	/**
	 * These are static, so the last nonzero coordinates from any instance outlive that instance.
	 * They stay 0 until a nonzero fix arrives.
	 */
	private static double lastKnownLatitude;
	private static double lastKnownLongitude;

	public LocationTracker(final Context context) {
		this.context = context;
		updateLocation();
	}

	public static double getLastKnownLatitude() {
		return lastKnownLatitude;
	}

	public static double getLastKnownLongitude() {
		return lastKnownLongitude;
	}


	/**
	 * Refreshes from the current fix when there is one; otherwise returns the cached value, which
	 * is 0 before any fix.
	 */
	public double getLatitude() {

		if (location != null) {
			latitude = location.getLatitude();
		}

		// return latitude
		return latitude;
	}

	public String getArea() {
		return area;
	}

	/**
	 * Returns the fix read last, or null when no provider gave one. In that case the cached
	 * coordinates from any earlier call are kept.
	 */
	public Location updateLocation() {
		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			// getting GPS status

			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			Logger.logWarning("isGPSEnabled", "=" + gpsEnabled);

			// getting network status
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			Logger.logWarning("isNetworkEnabled", "=" + networkEnabled);

			// With neither provider enabled, nothing is queried and providerAvailable keeps its
			// value; this class only ever sets it to true.
			if (gpsEnabled || networkEnabled) {

				providerAvailable = true;

				// getting network location
				if (networkEnabled) {
					location = null;
					// Without either location permission the method returns null at once, before
					// the GPS branch and without updating the static coordinates.
					if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
						(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

						return location;
					}
					// Registers this listener until the first fix, so only getLastKnownLocation
					// supplies values.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, this);
					Logger.logInfo("Network", "Network");
					if (locationManager != null) {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

						if (location != null) {
							latitude = location.getLatitude();
							longitude = location.getLongitude();
						}
					}
				}

				// Runs after the network branch and clears location first, so a GPS last-known fix
				// replaces the network one. When GPS has no such fix, location ends up null even
				// if the network gave one, while latitude and longitude keep the network values.
				if (gpsEnabled) {
					location = null;
					if (location == null) {
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 1, this);
						Logger.logInfo("GPS Enabled", "GPS Enabled");
						if (locationManager != null) {
							location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

							if (location != null) {
								latitude = location.getLatitude();
								longitude = location.getLongitude();
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any exception, including a SecurityException from a provider request, is printed,
			// and the cached coordinates are still copied to the static fields below.
			e.printStackTrace();
		}

		// A zero coordinate is treated as no fix, so a value of exactly 0 never replaces the
		// stored one.
		if (latitude != 0) {
			lastKnownLatitude = latitude;
		}

		if (longitude != 0) {
			lastKnownLongitude = longitude;
		}

		return location;
	}

	/**
	 * The first fix is now the providers' last known location, so the updates are no longer needed.
	 */
	@Override
	public void onLocationChanged(Location location) {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	public double getLongitude() {
		// return longitude
		if (location != null) {
			longitude = location.getLongitude();
		}
		return longitude;
	}


	public String getKnownName() {
		return knownName;
	}

	// The names below are the ones the plan-ride screen calls for the lookups of this class.
	public String getShortAddress() {
		return getKnownName();
	}

	public String getLocality() {
		return getArea();
	}

	public String getAddress(Context ctx, double latitude, double longitude) {
		return reverseGeocode(ctx, latitude, longitude);
	}

	public void showSettingsDialog() {
		// Shows the prompt only when no builder is pending and the shared flag is set. Clearing
		// the flag right after show stops other instances from opening a second prompt until one
		// of the handlers sets it back.
		if (settingsDialogBuilder == null && BikeConstants.isNotificationsEnabled) {
			settingsDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			settingsDialogBuilder.setTitle(context.getString(R.string.str_app_requires_location_access_pop_up_title));
			settingsDialogBuilder.setMessage(context.getString(R.string.str_app_requires_location_access_pop_up_text));
			// The settings button resets the flag and opens the system location-source settings
			// screen.
			settingsDialogBuilder.setPositiveButton(context.getResources().getString(R.string.str_settings_caps), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					settingsDialogBuilder = null;
					BikeConstants.isNotificationsEnabled = true;
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					context.startActivity(intent);
				}
			});

			settingsDialogBuilder.setNegativeButton(context.getResources().getString(R.string.str_ok_caps), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					BikeConstants.isNotificationsEnabled = true;
					settingsDialogBuilder = null;
					dialog.cancel();

				}
			});
			// Cancelling, for example with the back key, resets the same state as the OK button,
			// so the prompt can appear again later.
			settingsDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					BikeConstants.isNotificationsEnabled = true;
					settingsDialogBuilder = null;
				}
			});
			settingsDialogBuilder.show();
			BikeConstants.isNotificationsEnabled = false;
		}
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Replaces the locationManager field with one from the given context and checks only the GPS
	 * provider.
	 */
	public boolean isGpsProviderEnabled(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return false;
	}

	public boolean isProviderAvailable() {
		return providerAvailable;
	}

	/**
	 * Takes a location as a longitude and latitude, and reverse geocodes it to a readable address
	 *
	 * @param ctx      - Context used for the geocoder
	 * @param latitude - Latitude of the location
	 * @param longitude - Longitude of the location
	 * @return - The address formed from the lat and long. If none is found, null is
	 * returned.
	 */
	public String reverseGeocode(final Context ctx, double latitude, double longitude) {

		// Reverse Geocode
		Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
		List<Address> addresses = null;
		try {
			// Requests at most one result. An empty list makes get(0) throw, and the outer catch
			// turns that into a null return with knownName cleared.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);

			if (addresses != null) {
				Address returnedAddress = addresses.get(0);
				// Failures while reading these fields are only printed, so the full address string
				// below is still built.
				try {
					String address = addresses.get(0).getAddressLine(0);
					String subLocality = addresses.get(0).getSubLocality();
					String city = addresses.get(0).getLocality();
					String state = addresses.get(0).getAdminArea();
					addresses.get(0).getCountryName();
					String postalCode = addresses.get(0).getPostalCode();
					String addKnownName = addresses.get(0).getFeatureName();

					// Prefers the feature name as the known name and the sub-locality as the area,
					// each falling back to the city, which may itself be null.
					if (!TextUtils.isEmpty(addKnownName)) {
						this.knownName = addKnownName;
					} else {
						this.knownName = city;
					}

					if (!TextUtils.isEmpty(subLocality)) {
						area = subLocality;
					} else {
						area = city;
					}

					Logger.logInfo(TAG, "getAddress:  address: " + address);
					Logger.logInfo(TAG, "getAddress:  city: " + city);
					Logger.logInfo(TAG, "getAddress:  state: " + state);
					Logger.logInfo(TAG, "getAddress:  postalCode: " + postalCode);
					Logger.logInfo(TAG, "getAddress:  knownName: " + addKnownName);
				} catch (Exception e) {
					e.printStackTrace();
				}

				StringBuilder strAddress = new StringBuilder("");

				// Joins the address lines with no separator; getMaxAddressLineIndex is -1 when the
				// address has no lines, which gives "".
				for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++)
					strAddress.append(returnedAddress.getAddressLine(i));

				return strAddress.toString();
			} else {
				knownName = null;
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			knownName = null;
			return null;

		}
	}

	/**
	 * Replaces the fix that getLatitude and getLongitude read from, without updating the static
	 * last-known values.
	 */
	public void setLocation(Location location) {
		this.location = location;
	}
}
