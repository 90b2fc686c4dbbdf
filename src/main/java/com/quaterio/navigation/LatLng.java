package com.quaterio.navigation;

/**
 * A position of the navigation library in degrees; not the maps LatLng of the app screens.
 */
public final class LatLng {

    final double Latitude;
    public double getLatitude() { return Latitude; }

    final double Longitude;
    public double getLongitude() { return Longitude; }

    public LatLng(
            double Latitude,
            double Longitude) {
        this.Latitude = Latitude;
        this.Longitude = Longitude;
    }

    @Override
    public String toString() {
        return "LatLng{" +
                "Latitude=" + Latitude +
                ",Longitude=" + Longitude +
                "}";
    }
}
