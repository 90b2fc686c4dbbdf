/*
 * Holds one phone's registration record as a plain object that Gson maps to and from JSON, with
 * each field bound to a snake_case key such as "os_version" or "biker_id". Callers fill it through
 * Gson or the setters and read it back through the getters, and no accessor checks or changes a
 * value. Equality and hashing use every field except active and id, so two records with the same
 * device and app details match even when their active flag or id differ.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class PhoneDetailsEntity implements Serializable {
    @SerializedName("active")
    @Expose
    private boolean active;
    /**
     * The registration dates stay as the raw strings from the JSON; nothing here parses them or
     * checks their format.
     */
    @SerializedName("date_deregistered")
    @Expose
    private String dateDeRegistered;
    @SerializedName("date_registered")
    @Expose
    private String dateRegistered;
    /**
     * A primitive long, so a record whose JSON lacks "biker_id" keeps the Java default of 0 rather
     * than null.
     */
    @SerializedName("biker_id")
    @Expose
    private long bikerID;
    @SerializedName("app_version")
    @Expose
    private String appVersion;
    @SerializedName("app_uuid")
    @Expose
    private String appUUID;
    @SerializedName("device_uuid")
    @Expose
    private String deviceUUID;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("os_type")
    @Expose
    private String osType;
    @SerializedName("os_version")
    @Expose
    private String osVersion;
    @SerializedName("os_security_patch_level")
    @Expose
    private String osSecurityPatchLevel;
    @SerializedName("ram")
    @Expose
    private String ram;
    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("extra_data")
    @Expose
    private String extraData;
    /**
     * Left out of both equals and hashCode, so records that differ only in id compare equal.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("resolution")
    @Expose
    private String resolution;


    public String getAppUUID() {
        return appUUID;
    }


    public String getAppVersion() {
        return appVersion;
    }


    public long getBikerID() {
        return bikerID;
    }


    public String getDateDeRegistered() {
        return dateDeRegistered;
    }


    public String getDateRegistered() {
        return dateRegistered;
    }


    public String getDeviceUUID() {
        return deviceUUID;
    }


    public String getExtraData() {
        return extraData;
    }


    public long getId() {
        return id;
    }
    public boolean isActive() {
        return active;
    }
    public String getMake() {
        return make;
    }
    public String getModel() {
        return model;
    }

    public String getOsSecurityPatchLevel() {
        return osSecurityPatchLevel;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getRam() {
        return ram;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSku() {
        return sku;
    }


    public void setActive(boolean active) {
        this.active = active;
    }


    public void setAppUUID(String appUUID) {
        this.appUUID = appUUID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBikerID(long bikerID) {
        this.bikerID = bikerID;
    }


    public void setDateDeRegistered(String dateDeRegistered) {
        this.dateDeRegistered = dateDeRegistered;
    }

    public void setDateRegistered(String dateRegistered) {
        this.dateRegistered = dateRegistered;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsSecurityPatchLevel(String osSecurityPatchLevel) {
        this.osSecurityPatchLevel = osSecurityPatchLevel;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Compares field by field with a null-safe test, because most fields are Strings that may be
     * absent from the JSON.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }


        // The instanceof check also accepts a subclass instance, and any other type falls through
        // to false.
        if (obj instanceof PhoneDetailsEntity) {
            PhoneDetailsEntity myClass = (PhoneDetailsEntity) obj;
            // Each clause holds when both values are null, or when the other's value is non-null
            // and equal to this one's. If appUUID is null here but "abc" on the other, then
            // "abc".equals(null) is false and the whole test fails. active and id are never
            // checked.
            if (((myClass.getAppUUID() == null && appUUID == null)|| (myClass.getAppUUID() != null && myClass.getAppUUID().equals(appUUID)))
                    && ((myClass.getAppVersion() == null && appVersion == null)
                    || (myClass.getAppVersion() != null && myClass.getAppVersion().equals(appVersion))) && myClass.getBikerID() == bikerID
                    && ((myClass.getDateDeRegistered() == null && dateDeRegistered == null)
                    || (myClass.getDateDeRegistered() != null && myClass.getDateDeRegistered().equals(dateDeRegistered)))
                    && ((myClass.getDateRegistered() == null && dateRegistered == null)
                    || (myClass.getDateRegistered() != null && myClass.getDateRegistered().equals(dateRegistered)))
                    && ((myClass.getDeviceUUID() == null && deviceUUID == null)
                    || (myClass.getDeviceUUID() != null && myClass.getDeviceUUID().equals(deviceUUID)))
                    && ((myClass.getExtraData() == null && extraData == null)
                    || (myClass.getExtraData() != null && myClass.getExtraData().equals(extraData)))
                    && ((myClass.getMake() == null && make == null) || (myClass.getMake() != null && myClass.getMake().equals(make)))
                    && ((myClass.getModel() == null && model == null) || (myClass.getModel() != null && myClass.getModel().equals(model)))
                    && ((myClass.getOsSecurityPatchLevel() == null && osSecurityPatchLevel == null)
                    || (myClass.getOsSecurityPatchLevel() != null && myClass.getOsSecurityPatchLevel().equals(osSecurityPatchLevel)))
                    && ((myClass.getOsType() == null && osType == null) || (myClass.getOsType() != null && myClass.getOsType().equals(osType)))
                    && ((myClass.getOsVersion() == null && osVersion == null)
                    || (myClass.getOsVersion() != null && myClass.getOsVersion().equals(osVersion)))
                    && ((myClass.getRam() == null && ram == null) || (myClass.getRam() != null && myClass.getRam().equals(ram)))
                    && ((myClass.getResolution() == null && resolution == null)
                    || (myClass.getResolution() != null && myClass.getResolution().equals(resolution)))
                    && ((myClass.getSku() == null && sku == null) || (myClass.getSku() != null && myClass.getSku().equals(sku)))){
                return true;
            }

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, in a fixed order, so equal records always hash
        // alike. Arrays.hashCode starts at 1 and folds each element in as 31 * h + its hash, with
        // a null element counting as 0; bikerID is boxed to a Long first.
        return Arrays.hashCode(new Object[]{appUUID, appVersion, bikerID, dateDeRegistered, dateRegistered,
                deviceUUID, extraData, make, model, osSecurityPatchLevel, osType, osVersion, ram, resolution, sku});
    }

    }
