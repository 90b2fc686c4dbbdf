/*
 * Carries one received alert as strings. Most fields are filled by Gson from the snake_case JSON
 * keys named in @SerializedName, while Status and JsonString have no annotations and are set
 * through their setters. AlertManager.process reads the category to choose the route.
 * FirstResponseSender uses the alert id to look up, save and mark the alert in local storage.
 * Serializable lets the whole object pass through Java serialization, and no field is validated or
 * parsed here, so absent keys stay null.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertReciveData implements Serializable {

    private String Status;
    @SerializedName("originator_biker_id")
    @Expose
    private String originatorBikerId;
    @SerializedName("biker_id")
    @Expose
    private String bikerId;
    @SerializedName("originator_biker_name")
    @Expose
    private String originatorBikerName;
    /**
     * FirstResponseSender uses this as the storage key, so a second payload with an id already
     * stored is not handled again.
     */
    @SerializedName("alert_id")
    @Expose
    private String alertId;
    @SerializedName("ride_id")
    @Expose
    private String rideId;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * AlertManager.process matches this against URGENT and CRITICAL ignoring case. A null value
     * stops the alert from being routed at all.
     */
    @SerializedName("category")
    @Expose
    private String category;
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
    @SerializedName("originator_location")
    @Expose
    private String originatorLocation;
    @SerializedName("triggered_at")
    @Expose
    private String triggeredAt;

    /**
     * Set only through setJsonString. Like Status it has no Gson annotations, so Gson maps it by
     * its field name and skips it in expose-only mode.
     */
    private String JsonString;



    public String getOriginatorBikerId() {
        return originatorBikerId;
    }

    public void setOriginatorBikerId(String originatorBikerId) {
        this.originatorBikerId = originatorBikerId;
    }

    public String getBikerId() {
        return bikerId;
    }

    public void setBikerId(String bikerId) {
        this.bikerId = bikerId;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public String getOriginatorLocation() {
        return originatorLocation;
    }

    public void setOriginatorLocation(String originatorLocation) {
        this.originatorLocation = originatorLocation;
    }

    public String getTriggeredAt() {
        return triggeredAt;
    }

    public void setTriggeredAt(String triggeredAt) {
        this.triggeredAt = triggeredAt;
    }

    public String getJsonString() {
        return JsonString;
    }

    public void setJsonString(String jsonString) {
        JsonString = jsonString;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }


}
