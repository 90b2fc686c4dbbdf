/*
 * Models one set of alert selections, using nested enums for alert level, the alert type at each
 * level, and the state of incoming and outgoing alerts. Two static helpers turn a numeric code or
 * a text tag into an enum ordinal. An instance holds one level and one type per category, and the
 * constructor starts each of its four fields at the matching NONE constant, so the getters return
 * non-null values until a setter is given null. The helpers work only with ordinals, which follow
 * declaration order, not with the int written beside each constant.
 */
package uk.co.galdedex.mytriumph.settings;

public class AlertSettings {

    /**
     * Ordinals follow declaration order: DM_ALERT_NONE is 0, DM_NON_URGENT_ALERT is 1,
     * DM_URGENT_ALERT is 2 and DM_CRITICAL_ALERT is 3. ordinal() gives 0 for DM_ALERT_NONE even
     * though its constructor argument is -1, because the constructor keeps nothing.
     */
    public enum AlertLevel {
        DM_ALERT_NONE(-1),
        DM_NON_URGENT_ALERT(1),
        DM_URGENT_ALERT(2),
        DM_CRITICAL_ALERT(3);

        AlertLevel(int value){
        }

    }

    public enum CriticalAlertType {
        DM_CRITICAL_ALERT_ACCIDENT(0),
        DM_CRITICAL_ALERT_BIKE_THEFT(1),
        DM_CRITICAL_ALERT_NONE(3);

        CriticalAlertType(int value){
        }
    }

    public enum UrgentAlertType {
        DM_URGENT_ALERT_SEVERE_CONDITIONS(0),
        DM_URGENT_ALERT_PUNCTURE(1),
        DM_URGENT_ALERT_NO_FUEL(2),
        DM_URGENT_ALERT_NONE(3);

        UrgentAlertType(int value){
        }
    }

    public enum NonUrgentAlertType {
        DM_NON_URGENT_ALERT_INCOMING_CALL(0),
        DM_NON_URGENT_ALERT_LOW_BIKE_BATTERY(1),
        DM_NON_URGENT_ALERT_LOW_DM_BATTERY(2),
        DM_NON_URGENT_ALERT_LOW_FUEL(3),
        DM_NON_URGENT_ALERT_FUEL_PUMP_NON_AVAILABILITY(4),
        YOU_ARE_AHEAD(5),
        YOU_ARE_BEHIND(6),
        DM_NON_URGENT_ALERT_NONE(7);

        NonUrgentAlertType(int value){
        }
    }

    public enum IncomingAlertResponse {
        DM_INCOMING_ALERT_RSP_REJECTED(0),
        DM_INCOMING_ALERT_RSP_ACCEPTED(1),
        DM_INCOMING_ALERT_RSP_NONE(3);

        IncomingAlertResponse(int value){
        }
    }

    public enum OutgoingAlertStatus {
        DM_OUTGOING_ALERT_SENT_FAILED(0),
        DM_OUTGOING_ALERT_SENT(1),
        DM_OUTGOING_ALERT_NONE(3);

        OutgoingAlertStatus(int value){
        }
    }

    /**
     * Hold one choice each for level and for the critical, urgent and non-urgent categories. They
     * are read and written only through the getters and setters below.
     */
    private AlertLevel alertLevel ;
    private CriticalAlertType criticalAlert;
    private UrgentAlertType urgentAlert;
    private NonUrgentAlertType nonUrgentAlert;

    public AlertSettings(){
        setAlertLevel(AlertLevel.DM_ALERT_NONE);
        setCriticalAlert(CriticalAlertType.DM_CRITICAL_ALERT_NONE);
        setUrgentAlert(UrgentAlertType.DM_URGENT_ALERT_NONE);
        setNonUrgentAlert(NonUrgentAlertType.DM_NON_URGENT_ALERT_NONE);
        setOutgoingAlertStatus(OutgoingAlertStatus.DM_OUTGOING_ALERT_NONE);
        setIncomingAlertResponse(IncomingAlertResponse.DM_INCOMING_ALERT_RSP_NONE);
    }

    public void setIncomingAlertResponse(IncomingAlertResponse dmIncomingAlertRspNone) {
    }

    public void setOutgoingAlertStatus(OutgoingAlertStatus dmOutgoingAlertNone) {
    }

    public AlertLevel getAlertLevel(){
        return alertLevel;
    }

    public CriticalAlertType getCriticalAlert() {
        return criticalAlert;
    }

    public NonUrgentAlertType getNonUrgentAlert() {
        return nonUrgentAlert;
    }

    public UrgentAlertType getUrgentAlert() {
        return urgentAlert;
    }

    public void setAlertLevel(AlertLevel alertLevel) {
        this.alertLevel = alertLevel;
    }

    public void setCriticalAlert(CriticalAlertType criticalAlert) {
        this.criticalAlert = criticalAlert;
    }

    public void setUrgentAlert(UrgentAlertType urgentAlert) {
        this.urgentAlert = urgentAlert;
    }

    public void setNonUrgentAlert(NonUrgentAlertType nonUrgentAlert) {
        this.nonUrgentAlert = nonUrgentAlert;
    }

    /**
     * Maps a numeric level code to an AlertLevel ordinal. Code 3 gives the ordinal of
     * DM_CRITICAL_ALERT, which is 3, code 2 gives 2 and code 1 gives 1. Any other int, such as 0,
     * -1 or 4, falls to default and gives 0, the ordinal of DM_ALERT_NONE.
     * AlertLevel.values()[result] turns the result back into a constant.
     */
    public static int ordinalFromCode(int code) {
        switch(code) {
            case 3 :
                return AlertLevel.DM_CRITICAL_ALERT.ordinal();
            case 2 :
                return  AlertLevel.DM_URGENT_ALERT.ordinal();
            case 1 :
                return  AlertLevel.DM_NON_URGENT_ALERT.ordinal();
            default:
                return  AlertLevel.DM_ALERT_NONE.ordinal();
        }
    }

    /**
     * Tests case-sensitive substrings in a fixed order, and the first match wins, so a tag
     * containing both "dm-alert-accident" and "dm-alert-no-fuel" gives the accident result. The
     * results come from different enums: accident gives 0, puncture 1, no fuel 2, severe condition
     * 0, and an unmatched tag 0, so the caller must know which enum applies. A null tag throws
     * NullPointerException at contains.
     */
    public static int ordinalFromAlertTag(String tag) {
        if (tag.contains("dm-alert-accident") ) {
            return CriticalAlertType.DM_CRITICAL_ALERT_ACCIDENT.ordinal();
        }
        else if (tag.contains("dm-alert-tyre-puncture") ) {
            return UrgentAlertType.DM_URGENT_ALERT_PUNCTURE.ordinal();
        }
        else if (tag.contains("dm-alert-no-fuel") ) {
            return UrgentAlertType.DM_URGENT_ALERT_NO_FUEL.ordinal();
        }
        else if (tag.contains("dm-alert-severe-condition") ) {
            return UrgentAlertType.DM_URGENT_ALERT_SEVERE_CONDITIONS.ordinal();
        }
        return  AlertLevel.DM_ALERT_NONE.ordinal();
    }

}
