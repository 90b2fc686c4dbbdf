/*
 * Holds one delivered alert as eleven string fields that Gson fills from JSON or writes to JSON.
 * Each @SerializedName gives the snake_case key, and @Expose keeps the field when Gson is set to
 * handle only exposed fields. Getters and setters only read and write the fields, so nothing is
 * validated, parsed or defaulted here, and a key absent from the JSON leaves its field null.
 * Implementing Serializable lets a whole instance pass through Java serialization.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertDelivered implements Serializable
{

    /**
     * The JSON key must match the annotation text exactly. Renaming the Java field is harmless,
     * but changing this string stops existing payloads from mapping into it.
     */
    @SerializedName("delievered_at")
    @Expose
    private String delieveredAt;
    @SerializedName("originator_biker_id")
    @Expose
    private String originatorBikerId;
    @SerializedName("originator_biker_name")
    @Expose
    private String originatorBikerName;
    @SerializedName("alert_id")
    @Expose
    private String alertId;
    @SerializedName("ride_id")
    @Expose
    private String rideId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("alert_category")
    @Expose
    private String alertCategory;
    /**
     * Priority is kept as raw text here, unlike CloudAlert whose priority is an Integer, so
     * callers must convert it themselves.
     */
    @SerializedName("alert_priority")
    @Expose
    private String alertPriority;
    @SerializedName("alert_short_code")
    @Expose
    private String alertShortCode;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("message")
    @Expose
    private String message;

    public String getDelieveredAt() {
        return delieveredAt;
    }

    public void setDelieveredAt(String delieveredAt) {
        this.delieveredAt = delieveredAt;
    }

    public String getOriginatorBikerId() {
        return originatorBikerId;
    }

    public void setOriginatorBikerId(String originatorBikerId) {
        this.originatorBikerId = originatorBikerId;
    }

    public String getOriginatorBikerName() {
        return originatorBikerName;
    }

    public void setOriginatorBikerName(String originatorBikerName) {
        this.originatorBikerName = originatorBikerName;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlertCategory() {
        return alertCategory;
    }

    public void setAlertCategory(String alertCategory) {
        this.alertCategory = alertCategory;
    }

    public String getAlertPriority() {
        return alertPriority;
    }

    public void setAlertPriority(String alertPriority) {
        this.alertPriority = alertPriority;
    }

    public String getAlertShortCode() {
        return alertShortCode;
    }

    public void setAlertShortCode(String alertShortCode) {
        this.alertShortCode = alertShortCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
