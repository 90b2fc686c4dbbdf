/*
 * Adapts android.location.Location to the navigation library's Location type by passing each
 * getter through to the wrapped platform object. Bearing accuracy, speed accuracy and vertical
 * accuracy are not carried over: their getters return 0 and their has-checks return false. The
 * provider name is always "MyLocationProvider", the same name that LocationProviderImpl.getName
 * reports.
 */
package uk.co.galdedex.mytriumph.app.navigation;

public class WrappedLocation extends com.quaterio.navigation.Location {

    /**
     * Holds a reference to the caller's object rather than a copy, so later changes to that
     * platform Location show through every getter.
     */
    android.location.Location platformLocation;

    WrappedLocation(android.location.Location pLocation) {
        platformLocation = pLocation;
    }

    @Override
    public double getAccuracy() {
        return platformLocation.getAccuracy();
    }

    @Override
    public double getAltitude() {
        return platformLocation.getAltitude();
    }

    @Override
    public double getBearing() {
        return platformLocation.getBearing();
    }

    @Override
    public double getBearingAccuracy() {
        return 0;
    }

    @Override
    public long getElapsedTime() {
        // Passes on the time since boot in nanoseconds unchanged, without converting it to another
        // unit.
        return platformLocation.getElapsedRealtimeNanos();
    }

    @Override
    public double getLatitude() {
        return platformLocation.getLatitude();
    }

    @Override
    public double getLongitude() {
        return platformLocation.getLongitude();
    }

    @Override
    public String getProvider() {
        // Reports the fixed provider name rather than the platform location's own provider.
        return "MyLocationProvider";
    }

    @Override
    public double getSpeed() {
        return platformLocation.getSpeed();
    }

    @Override
    public double getSpeedAccuracy() {
        return 0;
    }

    @Override
    public double getVerticalAccuracy() {
        return 0;
    }

    @Override
    public boolean hasAccuracy() {
        return platformLocation.hasAccuracy();
    }

    @Override
    public boolean hasAltitude() {
        return platformLocation.hasAltitude();
    }

    @Override
    public boolean hasBearing() {
        return platformLocation.hasBearing();
    }

    @Override
    public boolean hasBearingAccuracy() {
        return false;
    }

    @Override
    public boolean hasSpeed() {
        return platformLocation.hasSpeed();
    }

    @Override
    public boolean hasSpeedAccuracy() {
        return false;
    }

    @Override
    public boolean hasVerticalAccuracy() {
        return false;
    }

    @Override
    public String toString() {
        return platformLocation.toString();
    }
}
