/*
 * Holds one speed reading for a bike, keyed by VIN and numeric id, with a status code and an
 * update time. equals, hashCode and toString use only vin, bikeId, bikeSpeed and speedUpdateTime.
 * speedStatus therefore plays no part in comparison or logging.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.Objects;

public class BikeSpeedDataEntity implements Serializable {
    /*
            Entity class to store the bike SPeed information data.
         */

    private String vin;
    private long bikeId;
    private double bikeSpeed;
    /**
     * Kept only through its getter and setter: two readings that differ only in speedStatus are
     * equal and hash alike.
     */
    private int speedStatus;
    private long speedUpdateTime;

    public void setBikeId(long value) {
        this.bikeId = value;
    }

    public void setSpeedUpdateTime(long speed_update_time) {
        this.speedUpdateTime = speed_update_time;
    }

    public long getBikeId() {
        return bikeId;
    }

    public long getSpeedUpdateTime() {
        return speedUpdateTime;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public boolean equals(Object e) {
        if (this == e) return true;
        if (e == null || getClass() != e.getClass()) return false;
        BikeSpeedDataEntity other = (BikeSpeedDataEntity) e;
        // bikeSpeed is compared with primitive !=, and vin through Objects.equals, so two null
        // VINs match.
        return !(bikeId != other.bikeId ||
                bikeSpeed != other.bikeSpeed ||
                speedUpdateTime != other.speedUpdateTime ||
                !Objects.equals(vin, other.vin));
    }

    @Override
    public int hashCode() {
        // Covers the same four fields as equals, keeping equal readings on equal hashes.
        return Objects.hash(bikeId, vin, bikeSpeed, speedUpdateTime);
    }

    @Override
    public String toString() {
        return "BikeSpeedDataEntity{" +
                "id=" + bikeId +
                ", vin='" + vin + '\'' +
                ", bike_speed=" + bikeSpeed +
                ", speed_update_time=" + speedUpdateTime +
                '}';
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getSpeedStatus() {
        return speedStatus;
    }

    public double getBikeSpeed() {
        return bikeSpeed;
    }

    public void setBikeSpeed(double bikeSpeed) {
        // Does not touch speedUpdateTime; the caller sets the stamp separately.
        this.bikeSpeed = bikeSpeed;
    }

    public void setSpeedStatus(int speedStatus) {
        this.speedStatus = speedStatus;
    }
}
