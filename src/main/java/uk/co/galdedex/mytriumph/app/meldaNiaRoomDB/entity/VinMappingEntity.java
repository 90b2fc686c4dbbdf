package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

/**
 * Records that a bike's VIN was mapped to the rider: the status, who mapped it and when (ISO 8601
 * text, UTC).
 */
public class VinMappingEntity implements Serializable {

    private String vin;
    private int status;
    private String mappedBy;
    private String mappedAt;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMappedBy() {
        return mappedBy;
    }

    public void setMappedBy(String mappedBy) {
        this.mappedBy = mappedBy;
    }

    public String getMappedAt() {
        return mappedAt;
    }

    public void setMappedAt(String mappedAt) {
        this.mappedAt = mappedAt;
    }
}
