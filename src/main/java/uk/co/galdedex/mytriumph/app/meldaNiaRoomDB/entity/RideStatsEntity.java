/*
 * Holds one ride's summary as a mutable bean: id, title, start date, distance, time, three sticker
 * strings, page, start time, progress flag, bike VIN, route polyline, locations, bike image and
 * last good location. equals and hashCode agree on the same set of fields, which leaves out
 * encodedRoutePolyline, startLocation, endLoctaion and bike_image, while toString prints every
 * field. Some fields are public as well as having accessors, so they can change without going
 * through a setter.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.Objects;

public class RideStatsEntity implements Serializable {
    /**
     * Public, so code may read or write rideID directly as well as through getRideID and
     * setRideID.
     */
    public int rideID;
    private String title;
    private String startDate;
    private String startLocation;
    private String endLoctaion;
    /**
     * Boxed Double, so the value can be null; the getter passes null on, and unboxing it in a
     * caller throws NullPointerException.
     */
    public Double distanceTravelled;
    public Double travelledTime;
    private String stickerOne;
    private String stickerTwo;
    private String stickerThree;
    private int page;
    /**
     * Compared and hashed through LocationEntity's own equals and hashCode, so those must agree
     * for RideStatsEntity's contract to hold.
     */
    public LocationEntity lastGoodLocation;
    private long seconds_since_epoch;
    private boolean rideInProgress;
    private String bike_vin;
    private String encodedRoutePolyline;

    public RideStatsEntity() {
    }

    public String getBike_image() {
        return bike_image;
    }

    public String getBike_vin() {
        return bike_vin;
    }

    public Double getDistanceTravelled() {
        return distanceTravelled;
    }

    public String getEncodedRoutePolyline() {
        return encodedRoutePolyline;
    }

    public String getEndLoctaion() {
        return endLoctaion;
    }

    public LocationEntity getLastGoodLocation() {
        return lastGoodLocation;
    }

    public int getPage() {
        return page;
    }

    public int getRideID() {
        return rideID;
    }

    public long getSeconds_since_epoch() {
        return seconds_since_epoch;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getStickerOne() {
        return stickerOne;
    }

    public String getStickerThree() {
        return stickerThree;
    }

    public String getStickerTwo() {
        return stickerTwo;
    }

    public String getTitle() {
        return title;
    }

    public Double getTravelledTime() {
        return travelledTime;
    }

    public boolean isRideInProgress() {
        return rideInProgress;
    }

    public void setBike_image(String bike_image) {
        this.bike_image = bike_image;
    }

    public void setBike_vin(String bike_vin) {
        this.bike_vin = bike_vin;
    }

    public void setDistanceTravelled(Double distanceTravelled) {
        this.distanceTravelled = distanceTravelled;
    }

    public void setEncodedRoutePolyline(String encodedRoutePolyline) {
        this.encodedRoutePolyline = encodedRoutePolyline;
    }

    public void setEndLoctaion(String endLoctaion) {
        this.endLoctaion = endLoctaion;
    }

    public void setLastGoodLocation(LocationEntity lastGoodLocation) {
        this.lastGoodLocation = lastGoodLocation;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRideID(int rideID) {
        this.rideID = rideID;
    }

    public void setRideInProgress(boolean rideInProgress) {
        this.rideInProgress = rideInProgress;
    }

    public void setSeconds_since_epoch(long seconds_since_epoch) {
        this.seconds_since_epoch = seconds_since_epoch;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setStickerOne(String stickerOne) {
        this.stickerOne = stickerOne;
    }

    public void setStickerThree(String stickerThree) {
        this.stickerThree = stickerThree;
    }

    public void setStickerTwo(String stickerTwo) {
        this.stickerTwo = stickerTwo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTravelledTime(Double travelledTime) {
        this.travelledTime = travelledTime;
    }

    /**
     * Declared after the methods, which Java allows; it is still initialised to null when the
     * object is built.
     */
    private String bike_image;


    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }


        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // RideStatsEntity even with identical fields.
        if (RideStatsEntity.class == obj.getClass()) {

            RideStatsEntity myClass = (RideStatsEntity) obj;
            // Returns false on the first field that differs. Objects.equals treats two nulls as
            // equal, and Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0
            // differ. Two rides that differ only in encodedRoutePolyline or startLocation count as
            // equal.
            if (((getRideID() != myClass.getRideID() || getPage() != myClass.getPage() || getSeconds_since_epoch() != myClass.getSeconds_since_epoch()) || isRideInProgress() != myClass.isRideInProgress()
                    || (!Objects.equals(getTitle(), myClass.getTitle())
                    || !Objects.equals(getStartDate(), myClass.getStartDate()) || !Objects.equals(getDistanceTravelled(), myClass.getDistanceTravelled())
                    || !Objects.equals(getTravelledTime(), myClass.getTravelledTime())
                    || !Objects.equals(getStickerOne(), myClass.getStickerOne())
                    || !Objects.equals(getStickerTwo(), myClass.getStickerTwo())) ||
                    !Objects.equals(getStickerThree(), myClass.getStickerThree()) ||
                    !Objects.equals(getBike_vin(), myClass.getBike_vin()) || !Objects.equals(getLastGoodLocation(), myClass.getLastGoodLocation()))) {
                return false;
            }

        }else {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Covers the same thirteen values equals checks, so equal objects get equal hashes;
        // Objects.hash boxes the primitives and counts a null as 0.
        return Objects.hash(getRideID(), getTitle(), getStartDate(), getDistanceTravelled(),
                getTravelledTime(), getStickerOne(), getStickerTwo(), getStickerThree(), getPage(), getSeconds_since_epoch(), isRideInProgress(), getBike_vin(), getLastGoodLocation());
    }

    @Override
    public String toString() {
        // Prints all fields, including those equals ignores, so two equal objects can give
        // different strings.
        return "RideStatsEntity{" +
                "rideID=" + rideID +
                ", title='" + title + '\'' +
                ", startDate='" + startDate + '\'' +
                ", distanceTravelled=" + distanceTravelled +
                ", travelledTime=" + travelledTime +
                ", stickerOne='" + stickerOne + '\'' +
                ", stickerTwo='" + stickerTwo + '\'' +
                ", stickerThree='" + stickerThree + '\'' +
                ", page=" + page +
                ", seconds_since_epoch=" + seconds_since_epoch +
                ", rideInProgress=" + rideInProgress +
                ", bike_vin='" + bike_vin + '\'' +
                ", encodedRoutePolyline='" + encodedRoutePolyline + '\'' +
                ", startLocation='" + startLocation + '\'' +
                ", endLoctaion='" + endLoctaion + '\'' +
                ", bike_image='" + bike_image + '\'' +
                ", lastGoodLocation=" + lastGoodLocation +
                '}';
    }
}
