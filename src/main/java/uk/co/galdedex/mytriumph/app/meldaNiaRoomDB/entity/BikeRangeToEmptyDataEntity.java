/*
 * Holds a bike's latest range-to-empty figure and fuel level, each with its own update time, keyed
 * by VIN and numeric id. The two readings and their stamps are set independently, so one may be
 * newer than the other. equals, hashCode and toString cover all six fields.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.Objects;

public class BikeRangeToEmptyDataEntity implements Serializable {
    /*
        Entity class to store the bike RangeToEmpty information data.
     */

    private String vin;
    private long bikeId;
    private double bikeRangeToEmpty;
    private long rangeToEmptyUpdateTime;
    /**
     * The fuel level is a whole-number long, unlike the double range value, so a fractional level
     * has to be rounded by the caller before setBikeFuelLevel.
     */
    private long bikeFuelLevel;
    private long fuelLevelUpdateTime;

    public void setVin(String value) {
        this.vin = value;
    }

    public double getBikeRangeToEmpty() {
        return bikeRangeToEmpty;
    }

    public void setBikeId(long value) {
        this.bikeId = value;
    }

    public long getBikeId() {
        return bikeId;
    }

    @Override
    public boolean equals(Object e) {
        if (this == e) return true;
        if (e == null || getClass() != e.getClass()) return false;
        BikeRangeToEmptyDataEntity other = (BikeRangeToEmptyDataEntity) e;
        // Compares all six fields: bikeRangeToEmpty by primitive !=, the longs by value and vin
        // through Objects.equals.
        return !(bikeId != other.bikeId ||
                bikeRangeToEmpty != other.bikeRangeToEmpty ||
                rangeToEmptyUpdateTime != other.rangeToEmptyUpdateTime ||
                bikeFuelLevel != other.bikeFuelLevel ||
                fuelLevelUpdateTime != other.fuelLevelUpdateTime ||
                !Objects.equals(vin, other.vin));
    }

    public String getVin() {
        return vin;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares.
        return Objects.hash(bikeId, vin, bikeRangeToEmpty, rangeToEmptyUpdateTime, bikeFuelLevel, fuelLevelUpdateTime);
    }

    @Override
    public String toString() {
        return "BikeRangeToEmptyDataEntity{" +
                "id=" + bikeId +
                ", vin='" + vin + '\'' +
                ", bike_range_to_empty=" + bikeRangeToEmpty +
                ", range_to_empty_update_time=" + rangeToEmptyUpdateTime +
                ", bike_fuel_level=" + bikeFuelLevel +
                ", fuel_level_update_time=" + fuelLevelUpdateTime +
                '}';
    }

    public void setBikeRangeToEmpty(double value) {
        // Sets only the range; rangeToEmptyUpdateTime keeps its old value until
        // setRangeToEmptyUpdateTime runs.
        this.bikeRangeToEmpty = value;
    }

    public void setFuelLevelUpdateTime(long fuel_level_update_time) {
        this.fuelLevelUpdateTime = fuel_level_update_time;
    }

    public long getFuelLevelUpdateTime() {
        return fuelLevelUpdateTime;
    }

    public void setRangeToEmptyUpdateTime(long range_to_empty_update_time) {
        this.rangeToEmptyUpdateTime = range_to_empty_update_time;
    }

    public long getRangeToEmptyUpdateTime() {
        return rangeToEmptyUpdateTime;
    }

    public long getBikeFuelLevel() {
        return bikeFuelLevel;
    }

    public void setBikeFuelLevel(long bike_fuel_level) {
        this.bikeFuelLevel = bike_fuel_level;
    }
}
