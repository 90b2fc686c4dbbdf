/*
 * Holds one queued request as a mutable bean with a public no-argument constructor, getters and
 * setters and no other logic. Nothing here sets or checks isSynced or isRideStopped; the class
 * only carries them. It does not override equals or hashCode, so two instances count as equal only
 * when they are the same object, even if every field matches.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

public class RequestQueueEntity implements Serializable {
    /**
     * Boolean fields named isSynced and isRideStopped have setters named setSynced and
     * setRideStopped, so bean-style tools see the properties as "synced" and "rideStopped".
     */
    private boolean isSynced;
    private long id;
    private long biker_id;
    private int requestType;
    /**
     * The request body is kept as a JSON string; nothing here parses it or checks that it is well
     * formed.
     */
    private String requestJson;
    private String file_name;
    /**
     * Time appears both as the strings createdTime, started_time and stopped_time and as the long
     * epoch_time, and this class keeps nothing in step between them.
     */
    private String createdTime;
    private boolean isRideStopped;
    private String bike_vin;
    private String bike_model_img;
    private String placeHolder;
    private int rideType;
    private long rideID;
    private long epoch_time;
    private String encodedPolyLine;
    private String started_time;
    private String stopped_time;
    private String ride_title;
    private boolean planned;
    private String startLocation;
    private String endLocation;

    /**
     * Leaves every field at its Java default: false for the booleans, 0 for the numbers and null
     * for the Strings, so callers must set what they need before use.
     */
    public RequestQueueEntity() {

    }


    public String getBike_model_img() {
        return bike_model_img;
    }

    public String getBike_vin() {
        return bike_vin;
    }

    public long getBiker_id() {
        return biker_id;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getEncodedPolyLine() {
        return encodedPolyLine;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public long getEpoch_time() {
        return epoch_time;
    }

    public String getFile_name() {
        return file_name;
    }

    public long getId() {
        return id;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public int getRequestType() {
        return requestType;
    }

    public long getRideID() {
        return rideID;
    }

    public int getRideType() {
        return rideType;
    }

    public String getRide_title() {
        return ride_title;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getStarted_time() {
        return started_time;
    }

    public String getStopped_time() {
        return stopped_time;
    }

    public boolean isPlanned() {
        return planned;
    }

    public boolean isRideStopped() {
        return isRideStopped;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setBike_model_img(String bike_model_img) {
        this.bike_model_img = bike_model_img;
    }

    public void setBike_vin(String bike_vin) {
        this.bike_vin = bike_vin;
    }

    public void setBiker_id(long biker_id) {
        this.biker_id = biker_id;
    }


    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setEncodedPolyLine(String encodedPolyLine) {
        this.encodedPolyLine = encodedPolyLine;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEpoch_time(long epoch_time) {
        this.epoch_time = epoch_time;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setPlanned(boolean planned) {
        this.planned = planned;
    }

    public void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setRideID(long rideID) {
        this.rideID = rideID;
    }

    /**
     * Writes the isRideStopped field; the parameter name differs, so no this qualifier is needed.
     */
    public void setRideStopped(boolean rideStopped) {
        isRideStopped = rideStopped;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    public void setRide_title(String ride_title) {
        this.ride_title = ride_title;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }


    public void setStarted_time(String started_time) {
        this.started_time = started_time;
    }

    public void setStopped_time(String stopped_time) {
        this.stopped_time = stopped_time;
    }

    /**
     * Writes isSynced; nothing here tracks when or how often the flag changes.
     */
    public void setSynced(boolean synced) {
        isSynced = synced;
    }
}
