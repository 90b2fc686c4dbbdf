/*
 * Holds a ride's start point: a place name, latitude and longitude as doubles, locality, location
 * provider, a start-location string, a shorter address and a boolean flag, all set and read
 * through plain accessors. RideInformation creates one and fills the place name and coordinates in
 * place through its three-argument setSource.
 */
package uk.co.galdedex.mytriumph.app.dto.ride;

import java.io.Serializable;

public class Source implements Serializable {

    private double latitude;
    private double longitude;
    private String locality;
    private String locationProvider;
    private String placeid;
    private String sourcePlace;
    private String start_location;
    private String mShortSourceAddress;
    /**
     * Starts false; only setSourceSetFromGPSCurrentLocation changes it, and toString does not
     * include it.
     */
    private boolean isSourceSetFromGPSCurrentLocation;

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

    public String getShortSourceAddress() {
        return mShortSourceAddress;
    }

    public String getSourcePlace() {
        return sourcePlace;
    }

    public String getStart_location() {
        return start_location;
    }

    public boolean isSourceSetFromGPSCurrentLocation() {
        return isSourceSetFromGPSCurrentLocation;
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

    public void setShortSourceAddress(String mShortSourceAddress) {
        this.mShortSourceAddress = mShortSourceAddress;
    }

    public void setSourcePlace(String sourcePlace) {
        this.sourcePlace = sourcePlace;
    }

    public void setSourceSetFromGPSCurrentLocation(boolean sourceSetFromGPSCurrentLocation) {
        isSourceSetFromGPSCurrentLocation = sourceSetFromGPSCurrentLocation;
    }

    public void setStart_location(String start_location) {
        this.start_location = start_location;
    }

    /**
     * Same JSON-like shape as Destination.toString, keyed sourcePlace instead of destPlace. Only
     * five fields appear, so start_location, the short address and the flag are left out, and a
     * null field prints as null.
     */
    @Override
    public String toString() {
        return "{\"sourcePlace\":\"" + sourcePlace +
                "\", \"latitude\":" + latitude +
                ", \"longitude\":" + longitude +
                ", \"locality\":" + locality +
                ", \"location_provider\":" + locationProvider +
                '}';
    }

}
