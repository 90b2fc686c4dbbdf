/*
 * Describes one display module record: serial number, unit id, SKU code, state, firmware version
 * and build, date added, a passcode and the owning vehicle id. Gson maps the annotated fields to
 * and from snake_case JSON keys. Identity for equals and hashCode rests only on the serial number
 * plus the firmware version and build, and ignores the other fields.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class DisplayModuleEntity implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("sr_no")
    @Expose
    private String srNo;

    @SerializedName("unit_id")
    @Expose
    private String unitID;

    @SerializedName("sku_code")
    @Expose
    private String skuCode;

    @SerializedName("dm_state")
    @Expose
    private String dmState;

    @SerializedName("dm_firmware_version")
    @Expose
    private String dmFirmwareVersion;

    @SerializedName("dm_firmware_build_number")
    @Expose
    private String dmFirmwareBuildNumber;

    @SerializedName("date_added")
    @Expose
    private String dateAdded;

    private String passcode;

    /**
     * If vehicle_id is missing from the JSON, this field keeps its default of 0, the same as id.
     */
    @SerializedName("vehicle_id")
    @Expose
    private long vehicleID;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSrNo() {
        return srNo;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getDmState() {
        return dmState;
    }

    public void setDmState(String dmState) {
        this.dmState = dmState;
    }

    public String getDmFirmwareVersion() {
        return dmFirmwareVersion;
    }

    public void setDmFirmwareVersion(String dmFirmwareVersion) {
        this.dmFirmwareVersion = dmFirmwareVersion;
    }

    public String getDmFirmwareBuildNumber() {
        return dmFirmwareBuildNumber;
    }

    public void setDmFirmwareBuildNumber(String dmFirmwareBuildNumber) {
        this.dmFirmwareBuildNumber = dmFirmwareBuildNumber;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    // Equal when serial number and firmware version/build match
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof DisplayModuleEntity) {
            DisplayModuleEntity dmEntity = (DisplayModuleEntity) obj;
            // Example: two modules with srNo S1, firmware version 2.0 and build 15 are equal even
            // when id, unitID or vehicleID differ, so a HashSet of them keeps only the first one
            // added.
            return Objects.equals(dmEntity.getSrNo(), srNo) &&
                    Objects.equals(dmEntity.getDmFirmwareVersion(), dmFirmwareVersion) &&
                    Objects.equals(dmEntity.getDmFirmwareBuildNumber(), dmFirmwareBuildNumber);
        }
        // Reached only for a non-null object of another type.
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal modules share a hash code; a
        // null field adds 0 to the result.
        return Objects.hash(srNo, dmFirmwareVersion, dmFirmwareBuildNumber);
    }
}
