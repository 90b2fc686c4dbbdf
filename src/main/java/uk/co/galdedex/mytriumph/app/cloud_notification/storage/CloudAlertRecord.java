/*
 * Plain mutable holder for an alert record returned by the cloud: a numeric id and triggering id,
 * status and type strings, and the raw response text as the payload.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.storage;

public class CloudAlertRecord {
    /**
     * Starts at 0 until set; UrgentAlertSender treats a looked-up record with id 0 as not stored.
     */
    int id;
    String status;
    String alertType;
    String payload;
    int triggeredById;

    public void setId(int id) {
        this.id = id;
    }

    public String getAlertType() {
        return alertType;
    }

    public CloudAlertRecord() {
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public int getTriggeredById() {
        return triggeredById;
    }

    public String getPayload() {
        return payload;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setTriggeredById(int triggeredById) {
        this.triggeredById = triggeredById;
    }

}
