/*
 * Holds one stop along a ride: latitude and longitude, from and to distances as text, three
 * booleans for fuel, food and sightseeing, a stay duration and a place name, each set and read
 * through plain accessors. RideInformation keeps a list of these.
 */
package uk.co.galdedex.mytriumph.app.dto.ride;

import java.io.Serializable;

/**
 * Has no toString, equals or hashCode of its own, so printing gives the default Object form and
 * two objects with equal fields still compare unequal.
 */
public class Waypoints implements Serializable {

    private double latitude;
    private double longitude;
    private String fromDistance;
    private String toDistance;
    private boolean fuel;
    private boolean food;
    private boolean sightSeeing;
    /**
     * Starts at 0 and is not range-checked, so a negative value is stored as given.
     */
    private int stayDuration;
    private String stopPlace;

    public String getFromDistance() {
        return fromDistance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getStayDuration() {
        return stayDuration;
    }

    public String getStopPlace() {
        return stopPlace;
    }

    public String getToDistance() {
        return toDistance;
    }

    public boolean isFood() {
        return food;
    }

    public boolean isFuel() {
        return fuel;
    }

    public boolean isSightSeeing() {
        return sightSeeing;
    }

    public void setFood(boolean food) {
        this.food = food;
    }

    public void setFromDistance(String fromDistance) {
        this.fromDistance = fromDistance;
    }

    public void setFuel(boolean fuel) {
        this.fuel = fuel;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSightSeeing(boolean sightSeeing) {
        this.sightSeeing = sightSeeing;
    }

    public void setStayDuration(int stayDuration) {
        this.stayDuration = stayDuration;
    }

    public void setStopPlace(String stopPlace) {
        this.stopPlace = stopPlace;
    }

    public void setToDistance(String toDistance) {
        this.toDistance = toDistance;
    }
}
