/*
 * Holds one mileage reading for a bike, keyed by VIN and numeric id, with the time it was taken.
 * It is a plain bean: setters fill it, getters read it, and equals, hashCode and toString all
 * cover the same four fields.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.Objects;

public class BikeMileageDataEntity implements Serializable {
    /*
        Entity class to store the bike mileage information data.
     */

    private String vin;
    private long bikeId;
    private double bikeMileage;
    private long mileageUpdateTime;

    public void setBikeId(long value) {
        this.bikeId = value;
    }

    public long getBikeId() {
        return bikeId;
    }

    /**
     * Set separately from the reading: setBikeMileage does not touch this stamp, so callers must
     * set both to keep them paired.
     */
    public void setMileageUpdateTime(long mileage_update_time) {
        this.mileageUpdateTime = mileage_update_time;
    }

    public long getMileageUpdateTime() {
        return mileageUpdateTime;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public boolean equals(Object e) {
        if (this == e) return true;
        if (e == null || getClass() != e.getClass()) return false;
        BikeMileageDataEntity other = (BikeMileageDataEntity) e;
        // bikeMileage is compared with primitive !=, and vin through Objects.equals, so two null
        // VINs are equal.
        return !(bikeId != other.bikeId ||
                bikeMileage != other.bikeMileage ||
                mileageUpdateTime != other.mileageUpdateTime ||
                !Objects.equals(vin, other.vin));
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal readings hash alike.
        return Objects.hash(bikeId, vin, bikeMileage, mileageUpdateTime);
    }

    @Override
    public String toString() {
        return "BikeMileageDataEntity{" +
                "id=" + bikeId +
                ", vin='" + vin + '\'' +
                ", bike_mileage=" + bikeMileage +
                ", mileage_update_time=" + mileageUpdateTime +
                '}';
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public double getBikeMileage() {
        return bikeMileage;
    }

    public void setBikeMileage(double bikeMileage) {
        this.bikeMileage = bikeMileage;
    }
}
