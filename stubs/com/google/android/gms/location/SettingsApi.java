// Stand-in for Google Play services' SettingsApi (fused location needs Google Play services).
// Settings are satisfied when the platform has its GPS provider on; otherwise the resolution is the system's
// location settings screen.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    SettingsApi() {}

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        // The request is ignored and only the GPS provider decides, so SETTINGS_CHANGE_UNAVAILABLE
        // never occurs, unlike Play services.
        Status status = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? new Status(LocationSettingsStatusCodes.SUCCESS)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
