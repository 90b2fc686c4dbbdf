/*
 * Plain holder for one recorded speed sample, with a getter and setter per column and no checks on
 * any value.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

/**
 * One speed point of a ride: a row of the achiv_speed_points table (id, ride_id, time_stamp,
 * speed, latitude, longitude).
 */
public class AchivementsSpeedPointsEntity implements Serializable {

    private int id;
    /**
     * Links the point to its ride; the ride id is a long, while the point's own id is an int.
     */
    private long rideID;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String timeStamp;
    private float speed;
    private double latitude;
    private double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRideID() {
        return rideID;
    }

    public void setRideID(long rideID) {
        this.rideID = rideID;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
