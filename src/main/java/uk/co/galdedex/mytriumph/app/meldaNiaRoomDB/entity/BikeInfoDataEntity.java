/*
 * Holds one bike's service and odometer snapshot, keyed by VIN and numeric id. It stores the
 * service-due distance and the due day, month and year, the odometer reading, the ride mode, and
 * the preload and damping codes, with update timestamps. Callers fill it through setters and read
 * it back through getters, and nothing here updates a timestamp when its value changes. equals and
 * hashCode cover all thirteen fields.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * Only the default constructor exists, so fields start at null, 0 and 0.0 until set.
 */
public class BikeInfoDataEntity implements Serializable {
    /*
        Entity class to store the bike information data.
     */

    private String vin;
    private long bikeId;
    private double serviceDueDistance;
    /**
     * The due date is three separate ints with no validation, so a combination such as day 31,
     * month 2 is stored as given.
     */
    private int serviceDueDay;
    private int serviceDueMonth;
    private int serviceDueYear;
    /**
     * serviceUpdateTime and odoUpdateTime are written only by their own setters. Changing the
     * service fields or the odometer reading leaves them as they were.
     */
    private long serviceUpdateTime;
    private double odoDistance;
    private long odoUpdateTime;
    private int rideMode;
    private int bikePreloadSetting;
    private int bikeDampingSetting;
    /**
     * updateTime is an int, unlike the long timestamps above, so it holds at most 2147483647 and a
     * caller with a long value must narrow it before setUpdateTime.
     */
    private int updateTime;

    public void setBikeId(long bikeId) {
        this.bikeId = bikeId;
    }

    public void setServiceDueDistance(double serviceDueDistance) {
        this.serviceDueDistance = serviceDueDistance;
    }

    public long getBikeId() {
        return bikeId;
    }

    public void setServiceDueDay(int serviceDueDay) {
        this.serviceDueDay = serviceDueDay;
    }

    public void setServiceDueMonth(int serviceDueMonth) {
        this.serviceDueMonth = serviceDueMonth;
    }

    /**
     * Compares all thirteen fields. The two doubles and the other primitives use !=, and vin uses
     * Objects.equals, so two null VINs match.
     */
    @Override
    public boolean equals(Object e) {
        if (this == e) return true;
        if (e == null || getClass() != e.getClass()) return false;
        BikeInfoDataEntity other = (BikeInfoDataEntity) e;
        return !(bikeId != other.bikeId ||
                serviceDueDistance != other.serviceDueDistance ||
                serviceDueDay != other.serviceDueDay ||
                serviceDueMonth != other.serviceDueMonth ||
                serviceDueYear != other.serviceDueYear ||
                serviceUpdateTime != other.serviceUpdateTime ||
                odoDistance != other.odoDistance ||
                odoUpdateTime != other.odoUpdateTime ||
                rideMode != other.rideMode ||
                bikePreloadSetting != other.bikePreloadSetting ||
                bikeDampingSetting != other.bikeDampingSetting ||
                updateTime != other.updateTime ||
                !Objects.equals(vin, other.vin));
    }

    public void setServiceDueYear(int serviceDueYear) {
        this.serviceDueYear = serviceDueYear;
    }

    public long getServiceUpdateTime() {
        return serviceUpdateTime;
    }

    public int getServiceDueDay() {
        return serviceDueDay;
    }

    /**
     * Hashes the same thirteen fields as equals, in a different order. The order changes the hash
     * value but keeps equal objects hashing alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bikeId, vin, serviceDueDistance, serviceDueDay, serviceDueMonth,
                serviceDueYear, serviceUpdateTime, odoDistance, odoUpdateTime,
                rideMode, bikePreloadSetting, bikeDampingSetting, updateTime);
    }

    public double getServiceDueDistance() {
        return serviceDueDistance;
    }

    public int getServiceDueMonth() {
        return serviceDueMonth;
    }

    public int getServiceDueYear() {
        return serviceDueYear;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Labels follow the code's own spelling and mix styles, so searching logs for
     * serviceUpdateTime needs "servic_update_time", and odoUpdateTime appears as
     * "odo_update_time".
     */
    @Override
    public String toString() {
        return "BikeInfoDataEntity{" +
                "id=" + bikeId +
                ", vin='" + vin + '\'' +
                ", serviceDueDistance=" + serviceDueDistance +
                ", serviceDueDay=" + serviceDueDay +
                ", serviceDueMonth=" + serviceDueMonth +
                ", serviceDueYear=" + serviceDueYear +
                ", servic_update_time=" + serviceUpdateTime +
                ", odoDistance=" + odoDistance +
                ", odo_update_time=" + odoUpdateTime +
                ", ride_mode=" + rideMode +
                ", bike_preload_setting=" + bikePreloadSetting +
                ", bike_damping_setting=" + bikeDampingSetting +
                ", update_time=" + updateTime +
                '}';
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setOdoUpdateTime(long odo_update_time) {
        this.odoUpdateTime = odo_update_time;
    }

    public void setServiceUpdateTime(long servic_update_time) {
        this.serviceUpdateTime = servic_update_time;
    }

    public double getOdoDistance() {
        return odoDistance;
    }

    public long getOdoUpdateTime() {
        return odoUpdateTime;
    }

    public int getRideMode() {
        return rideMode;
    }

    public void setUpdateTime(int update_time) {
        this.updateTime = update_time;
    }

    public void setOdoDistance(double odoDistance) {
        this.odoDistance = odoDistance;
    }

    public int getBikePreloadSetting() {
        return bikePreloadSetting;
    }

    public void setRideMode(int ride_mode) {
        this.rideMode = ride_mode;
    }

    public int getBikeDampingSetting() {
        return bikeDampingSetting;
    }

    public void setBikePreloadSetting(int value) {
        bikePreloadSetting = value;
    }

    public void setBikeDampingSetting(int value) {
        bikeDampingSetting = value;
    }

}
