// Stand-in for Google Play services' LocationSettingsResult (fused location needs Google Play services).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {
    private final Status status;

    LocationSettingsResult(Status status) { this.status = status; }

    public Status getStatus() { return status; }
}
