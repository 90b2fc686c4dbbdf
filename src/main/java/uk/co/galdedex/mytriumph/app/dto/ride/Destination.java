/*
 * Holds a ride's end point: a place name, latitude and longitude as doubles, and text fields for
 * locality, location provider, distance and a shorter address, each set and read through plain
 * accessors. RideInformation keeps one and fills the place name and coordinates in place through
 * its three-argument setDestination.
 */
package uk.co.galdedex.mytriumph.app.dto.ride;

import java.io.Serializable;

public class Destination implements Serializable {

    private String destPlace;
    private double latitude;
    private double longitude;
    private String locality;
    private String locationProvider;
    /**
     * Kept as text exactly as given; nothing here parses or checks it.
     */
    private String distance;
    private String mShortDestAddress;

    public String getDestPlace() {
        return destPlace;
    }

    public String getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocationProvider() {
        return locationProvider;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getShortDestAddress() {
        return mShortDestAddress;
    }

    public void setDestPlace(String destPlace) {
        this.destPlace = destPlace;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLocationProvider(String locationProvider) {
        this.locationProvider = locationProvider;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setShortDestAddress(String mShortDestAddress) {
        this.mShortDestAddress = mShortDestAddress;
    }

    /**
     * Builds a JSON-like string from five fields only: destPlace, latitude, longitude, locality
     * and locationProvider. Distance and the short address are left out, and a null field prints
     * as the word null.
     */
    @Override
    public String toString() {
        return "{\"destPlace\":\"" + destPlace +
                "\", \"latitude\":" + latitude +
                ", \"longitude\":" + longitude +
                ", \"locality\":" + locality +
                ", \"location_provider\":" + locationProvider +
                '}';
    }
}
