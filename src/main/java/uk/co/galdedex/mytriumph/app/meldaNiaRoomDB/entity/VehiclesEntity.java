/*
 * Holds one vehicle's record as a mutable bean with getters and setters and no other logic: make
 * as an int code, model, nickname, odometer reading, serial numbers, device id, lost state and
 * date strings. It does not override equals or hashCode, so two instances match only when they are
 * the same object, and sets or maps keyed on it compare by reference.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

public class VehiclesEntity implements Serializable {

    private long id;
    /**
     * make is an int while model and company are Strings, so a caller needs the app's own mapping
     * to show it as text.
     */
    private int make;
    private String model;
    private String nickName;
    private String tags;
    /**
     * An int, so a reading above Integer.MAX_VALUE can't be stored.
     */
    private int odometerReading;
    private String company;
    private String servicingDetails;
    private String fuelDetails;
    private long bikerID;
    /**
     * Boolean fields named isCMRegistered, isVirtualCM and isDMMapped have setters
     * setCMRegistered, setVirtualCM and setDMMapped, so bean-style tools see the properties
     * without the "is" prefix.
     */
    private boolean isCMRegistered;
    private boolean isVirtualCM;
    private String cmSerialNumber;
    private String dmSerialNumber;
    private boolean isDMMapped;
    private long deviceID;
    /**
     * lost and lostAt are set independently; nothing here clears lostAt when lost becomes false.
     */
    private boolean lost;
    private String lostAt;
    /**
     * Dates are kept as raw strings and never parsed or checked here.
     */
    private String registrationDate;
    private String dateAdded;

    public long getBikerID() {
        return bikerID;
    }

    public String getCmSerialNumber() {
        return cmSerialNumber;
    }

    public String getCompany() {
        return company;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public String getDmSerialNumber() {
        return dmSerialNumber;
    }

    public String getFuelDetails() {
        return fuelDetails;
    }

    public long getId() {
        return id;
    }

    public String getLostAt() {
        return lostAt;
    }

    public int getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOdometerReading() {
        return odometerReading;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getServicingDetails() {
        return servicingDetails;
    }

    public String getTags() {
        return tags;
    }

    public boolean isCMRegistered() {
        return isCMRegistered;
    }

    public boolean isDMMapped() {
        return isDMMapped;
    }

    public boolean isLost() {
        return lost;
    }

    public boolean isVirtualCM() {
        return isVirtualCM;
    }

    public void setBikerID(long bikerID) {
        this.bikerID = bikerID;
    }

    public void setCMRegistered(boolean CMRegistered) {
        isCMRegistered = CMRegistered;
    }

    public void setCmSerialNumber(String cmSerialNumber) {
        this.cmSerialNumber = cmSerialNumber;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDMMapped(boolean DMMapped) {
        isDMMapped = DMMapped;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public void setDmSerialNumber(String dmSerialNumber) {
        this.dmSerialNumber = dmSerialNumber;
    }

    public void setFuelDetails(String fuelDetails) {
        this.fuelDetails = fuelDetails;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLost(boolean lost) {
        this.lost = lost;
    }

    public void setLostAt(String lostAt) {
        this.lostAt = lostAt;
    }

    public void setMake(int make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOdometerReading(int odometerReading) {
        this.odometerReading = odometerReading;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setServicingDetails(String servicingDetails) {
        this.servicingDetails = servicingDetails;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setVirtualCM(boolean virtualCM) {
        isVirtualCM = virtualCM;
    }
}
