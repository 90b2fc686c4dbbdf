/*
 * Records one Bluetooth device by its btDeviceAdd string and name, with two connection flags and
 * timestamps for the last connect attempt, connection and disconnection. The flags and timestamps
 * are set independently, and nothing here keeps them consistent. For example, btConnectionStatus
 * may be true while disconnectedTimeStamp is newer than connectedTimeStamp. equals and hashCode
 * cover all seven fields.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.Objects;

public class BtDeviceEntity implements Serializable {
    /*
        Entity class to store the added devices data.
     */

    private String btDeviceAdd;
    /**
     * Only the default constructor exists, so every field is null, false or 0 until its setter
     * runs.
     */
    private String btDeviceName;
    /**
     * The two flags are separate, so btConnectionStatus and sppConnectionStatus can hold any
     * combination.
     */
    private boolean btConnectionStatus;
    private boolean sppConnectionStatus;
    private long connectAttemptTimeStamp;
    private long connectedTimeStamp;
    private long disconnectedTimeStamp;

    public String getBtDeviceAdd() {
        return btDeviceAdd;
    }

    public String getBtDeviceName() {
        return btDeviceName;
    }

    public long getConnectAttemptTimeStamp() {
        return connectAttemptTimeStamp;
    }

    public long getConnectedTimeStamp() {
        return connectedTimeStamp;
    }

    public long getDisconnectedTimeStamp() {
        return disconnectedTimeStamp;
    }

    @Override
    public boolean equals(Object e) {
        if (this == e) return true;
        if (e == null || getClass() != e.getClass()) return false;
        BtDeviceEntity other = (BtDeviceEntity) e;
        return !(btConnectionStatus != other.btConnectionStatus ||
                sppConnectionStatus != other.sppConnectionStatus ||
                connectAttemptTimeStamp != other.connectAttemptTimeStamp ||
                connectedTimeStamp != other.connectedTimeStamp ||
                disconnectedTimeStamp != other.disconnectedTimeStamp ||
                !btDeviceAdd.equals(other.btDeviceAdd) ||
                !Objects.equals(btDeviceName, other.btDeviceName));
    }
    public boolean isBtConnectionStatus() {
        return btConnectionStatus;
    }

    public boolean isSppConnectionStatus() {
        return sppConnectionStatus;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null strings, so hashing works even before btDeviceAdd is set.
        return Objects.hash(btDeviceAdd, btDeviceName, btConnectionStatus, sppConnectionStatus,
                connectAttemptTimeStamp, connectedTimeStamp, disconnectedTimeStamp);
    }

    @Override
    public String toString() {
        // The label prefix is "BTDeviceEntity", spelled differently from the class name, and
        // fields appear under snake_case labels.
        return "BTDeviceEntity{" +
                "bt_device_add='" + btDeviceAdd + '\'' +
                ", bt_device_name='" + btDeviceName + '\'' +
                ", bt_connection_status=" + btConnectionStatus +
                ", spp_connection_status=" + sppConnectionStatus +
                ", connect_attempt_time_stamp=" + connectAttemptTimeStamp +
                ", connected_time_stamp=" + connectedTimeStamp +
                ", disconnected_time_stamp=" + disconnectedTimeStamp +
                '}';
    }

    public void setBtDeviceAdd(String btDeviceAdd) {
        this.btDeviceAdd = btDeviceAdd;
    }

    public void setBtDeviceName(String btDeviceName) {
        this.btDeviceName = btDeviceName;
    }

    public void setDisconnectedTimeStamp(long disconnectedTimeStamp) {
        this.disconnectedTimeStamp = disconnectedTimeStamp;
    }

    public void setBtConnectionStatus(boolean btConnectionStatus) {
        this.btConnectionStatus = btConnectionStatus;
    }

    public void setSppConnectionStatus(boolean sppConnectionStatus) {
        this.sppConnectionStatus = sppConnectionStatus;
    }

    public void setConnectAttemptTimeStamp(long connectAttemptTimeStamp) {
        this.connectAttemptTimeStamp = connectAttemptTimeStamp;
    }

    public void setConnectedTimeStamp(long connectedTimeStamp) {
        this.connectedTimeStamp = connectedTimeStamp;
    }

}
