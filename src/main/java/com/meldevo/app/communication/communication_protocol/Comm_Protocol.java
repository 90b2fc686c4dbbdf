/*
 * Java side of a bridge to the native library "CommunicationProtocol", which is loaded once when
 * the class is initialized. The many native methods pass navigation, journey, vehicle, display,
 * alert and time data into that library as plain ints, longs and byte arrays. The non-native
 * methods each log (in most cases) and then forward their arguments to one shared
 * JNIEventListener. That listener is the only mutable state: it is set by the one-argument
 * constructor or registerOnJNIEventListener and cleared by unregisterOnJNIEventListener. While it
 * is null, every forwarding method quietly does nothing beyond its log line.
 */
package com.meldevo.app.communication.communication_protocol;

import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * The Comm_Protocol Library is basically used to maintain the communication between native layer and java layer. why because,
 * It provides the intermediate layer which helps the java side to control the native layer.
 * This library contains the native shared library, java interface and Callback mechanism.
 */
public class Comm_Protocol {

    /**
     * Tag passed to every Logger.logInfo call in this class; the listener constructor and several
     * forwarding methods do not log at all.
     */
    private final String TAG = "Comm_Protocol";
    /**
     * Holds at most one listener: registering replaces the previous one rather than adding to it,
     * so only the last registered listener hears events. Null means events are dropped without any
     * error.
     */
    private JNIEventListener mOnJNIEventListener = null;

    static {
        // Runs once, at class initialization, before any instance exists. If the library cannot be
        // found, System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used;
        // every native method below depends on this library being linked.
        System.loadLibrary("CommunicationProtocol");
    }

    /**
     * The version id is passed straight to native code; nothing on the Java side checks or stores
     * it.
     */
    public native void initCommunicationProtocol(int protocolVersionId);

    public native void releaseCommunicationProtocol();

    /** CP Interface start */
    public native void cp_gps_status_info(int gpsStatus);

    public native void cp_set_journey(int journey, int journeyResetId);

    public native void cp_full_journey_start_stop(int journeyResetId, int remoteControl);

    public native void cp_daily_journey_start_stop(int journeyResetId, int remoteControl);

    /**
     * The integer and decimal parts of a value travel as separate arguments, each with its own
     * unit, and the second argument is a long while the others are ints. Callers must keep this
     * exact order, because the Java side only forwards the values.
     */
    public native void cp_update_daily_traveled_distance(int totaldistance, long distanceUnit, int totaldistanceDecimal, int decimalUnit);

    public native void cp_update_total_traveled_distance(int totaldistance, long distanceUnit, int totaldistanceDecimal, int decimalUnit);

    public native void cp_update_daily_completed_ride_time(int traveltimehrs, int traveltimemin, int traveltimesec);

    public native void cp_update_full_journey_distance_unit(int distanceunit, long totaldistance, int totaldistanceDecimal, int decimalUnit);

    public native void cp_update_daily_journey_eta(int hours, int minutes, int seconds, int timeUnit, int reservedField);

    public native void cp_update_full_journey_eta(int hours, int minutes, int seconds);

    public native void cp_update_full_completed_ride_time(int whole, int traveltimehrs, int traveltimemin, int traveltimesec);

    public native void cp_update_full_journey_reaching_time(int hours, int minutes, int seconds, int timeunit);

    public native void cp_update_daily_journey_eta_unit(int distanceunit, long totaldistance, int totaldistanceDecimal, int decimalUnit);

    public native void cp_route_calculation_status(int nOBJState);

    public native void cp_navigation_start_end(int nOBJState);

    public native void cp_navigation_pause_resume(int nOBJState);

    public native void cp_navigation_audio_mute_unmute(int nOBJState);

    /**
     * The length is passed separately from the byte array, and nothing in Java checks that it
     * matches way_point.length, so the caller must keep the two consistent.
     */
    public native void cp_update_next_waypoint_info(int way_pointLength, int recv_iInstruction_id, byte[] way_point);

    public native void cp_update_current_manuever_icon(int iManueverIcon, int iSignboard);

    public native void cp_update_vehicle_fuel_level(int reserveIcon, int fuelLevel, int lowFuel, int reservedFields);

    public native void cp_update_vehicle_battery_voltage(int reserved1, int batteryverison, int reservedFields, int reserved2);

    /**
     * As with the waypoint call, source_name_length and the array are independent arguments, so
     * the caller must keep them in step.
     */
    public native void cp_update_source_info(int source_name_length, int iInstruction_id, byte[] source_info);

    /**
     * dest_name_length is likewise not checked against dest_info.
     */
    public native void cp_update_destination_info(int dest_name_length, int iInstruction_id, byte[] dest_info);

    public native void cp_update_vehicle_milage_distance(int milagedistance, long milagedistanceunit, int milagedecimaldistance, int milagedecimalunit);

    public native void cp_update_daily_eta(int totalETA, int eta_hrs, int eta_min);

    public native void cp_update_daily_eta_distance_unit(int totalETA, long dailyETA, int dailyETA_hrs, int dailyETA_min);

    public native void cp_update_total_journey_eta(int totalETA, int total_eta_hrs, int total_eta_min);

    public native void cp_update_total_journey_eta_unit(int totalETA, long totalETA1, int total_eta_hrs, int total_eta_min);

    public native void cp_update_total_journey_remaining_distance(int totaltripdistance, long totaltripdistanceunit, int totaltripdecimal, int totaltripdecimalunit);

    public native void cp_update_poi_eta(int poiETA, int eta_hrs, int eta_min);

    public native void cp_update_poi_distance_unit(int poiDistance, long poiDistanceunit, int poiDistancedecimal, int poiDistancedecimalunit);

    public native void cp_update_next_manuever_distance_unit(int recv_iInstruction_id, long iDistanceunit, int iDistance, int iDistance_decimal);

    public native void cp_update_next_manuever_icon(int recv_iInstruction_id, int igraphicsID);

    public native void cp_update_current_manuever_distance_unit(int recv_iInstruction_id, long iDistanceunit, int iDistance, int iDistance_decimal);

    public native void cp_tbt_hide_show(int maneuverState, int maneuverEvent);

    public native void cp_tbt_start_stop(int maneuverState, int maneuverEvent);

    public native void cp_heading_angle(int val1, int val2);

    public native void cp_heading_distance(int distanceunit, long decimaldistance, int decimaldistanceunit, int decimalmasterunit);

    public native void cp_heading_icon(int reservedField, int reference);

    public native void cp_heading_icon_string(int iWrapped, int event, byte[] direction);

    public native void cp_heading_instructions(int event, int subEvent, byte[] information);

    public native void cp_heading_start_stop(int maneuverState, int maneuverEvent);

    public native void cp_heading_icon_direction(int headingdirection);

    /**
     * The street name is sent as bytes with an explicit length, so the caller chooses the text
     * encoding before calling.
     */
    public native void cp_street_name(int recv_iInstruction_id, int recv_iStreet_namelength, byte[] street_name);

    /**
     * Unlike cp_street_name, no length argument is given; only the array itself reaches native
     * code.
     */
    public native void cp_deviation_street_name(int recv_iInstruction_id, byte[] street_name);

    public native void cp_dm_display_backlight_control(int dm_error_request, int dm_error_response, int d_command);

    public native void cp_dm_display_on_off(int dm_display_on_off, int dm_display_state);

    /**
     * Five arguments in the order alert, long distance, then three ints; the long sits in the
     * second position, as in the distance calls above.
     */
    public native void cp_send_deviation_alert(int deviationalert, long reroute_distance, int reroute_distanceunit, int reroute_distancedecimal, int reroute_decimalunit);

    public native void cp_send_deviation_alert_control(int deviationalert, int reroute_control);

    /** CP Interface end */

    /** AES interface start */
    public native byte[] aes_generateNonce(byte[] array);
    /** AES interface end */

    /** FOTA interface start **/
    public static native int  cp_ota_firmware_update(int otaState);
    /** FOTA interface end **/
    public native int cp_initialize(int eIOSPlatform, int iBTStackType);

    public native void cp_set_backlight_mode(int dm_backlight_mode);

    public native void cp_set_max_backlight_on_off(int dm_gsm_display);

    public native void cp_set_max_backlight_brightness(int dm_backlight_duration, int dm_gsm_brightness);

    public native void cp_set_backlight_control_mode(int dm_gsm_control);

    /**
     * Returns a boolean from native code. The year is split so that msbYear travels as its own
     * argument beside year, and the UTC hours and minutes are passed apart from the local time
     * fields.
     */
    public native boolean cp_set_date_time(int year, int month, int date,
                                       int weekDay, int hours, int minutes, int seconds,
                                       int msbYear, int dst, int hrsUTC, int minutesUTC);

    /**
     * Hands a byte array to native code with no separate length, unlike send_data, which carries
     * both an array and a length.
     */
    public native void cp_receive_payload(byte[] payload);

    public native int cp_get_current_manuever_icon_id(int navRoutingInstructionId);

    /**
     * The routing file path goes in as bytes, not a String, so the caller must encode it first.
     */
    public native int cp_get_nav_icon_id(int navRoutingInstructionId, byte[] routingFilePath);

    public native int cp_get_current_round_about_manuever_icon_id(int navRoutingInstructionId, int roundaboutAngle);

    /**
     * sEntryExitId is a short, so an int value has to be cast by the caller, and anything outside
     * the short range wraps around.
     */
    public native void cp_send_current_round_about(int manueverIconId, int roundaboutAngle, short sEntryExitId, int arrowId);

    public native int cp_get_next_manuever_icon_id(int navRoutingInstructionId);

    public native int cp_get_next_round_about_manuever_icon_id(int navRoutingInstructionId, int roundaboutAngle);

    /**
     * Has the same signature as cp_send_current_round_about, including the short entry/exit id.
     */
    public native void cp_send_next_round_about(int manueverIconId, int roundaboutAngle, short sEntryExitId, int arrowId);

    public native int cp_get_approaching_destination_icon_id(int recv_approachingdestinationicontypeId);

    public native int cp_approaching_destination();

    public native void cp_arriving_side_dest(int navArrivingdestsidesetting);

    public native int cp_get_approaching_stop_icon_id(int recv_approachingpoiicontypestopsId);

    public native int cp_approaching_poi();

    public native void cp_arriving_side_poi(int navArrivingpoisidesetting);

    /**
     * Most of the outgoing-alert calls from here on return an int from native code, each taking
     * four int flags or fewer.
     */
    public native int cp_outgoing_alert(int emergencyIncidentTypeId, int emergencyId);

    public native int cp_outgoing_alert_sent(int emergencyManualStart, int emergencyManualSTOP, int alarmStart, int alarmStop);

    public native int cp_outgoing_alert_sent_response(int emergencyResponseReceived, int emergencyResponseGiven, int alarmCancelled, int alarmDeclined);

    public native int cp_outgoing_alert_end(int emergencyCallEnded, int emergencyAlertMode, int alertSettingEnabled, int alertSettingDenied);

    public native int cp_outgoing_alert_failed(int alertAccepted, int alertNetworkIssue, int alertMNOBusy, int alertMSISDNMissing);

    public native int cp_outgoing_alert_no_help_received(int alertNeedHelp, int alertAlreadyHelpComing, int alertNoJourney, int alertNoRsp);

    public native int cp_outgoing_alert_mode_entry();

    public native int cp_outgoing_alert_mode_exit();
    /**
     * The four incoming-alert calls from here through cp_incoming_alert_end share one four-int
     * signature, so a swapped argument compiles without complaint.
     */
    public native void cp_incoming_alert_response(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength);
    public native void cp_incoming_alert_response_failed(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength);
    public native void cp_incoming_alert_response_sent(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength);
    public native void cp_incoming_alert_end(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength);
    /**
     * The accident, puncture, calling, no-fuel and severe-condition variants add a byte array
     * after the same four ints.
     */
    public native void cp_incoming_alert_accident(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName);
    public native void cp_incoming_alert_puncture(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName);
    public native void cp_incoming_alert_calling(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName);
    public native void cp_incoming_alert_no_fuel(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName);
    /**
     * Differs from its neighbours: emergencyName is an int in the second position, a long iCellId
     * sits in the fourth, and there is no byte array, so arguments must follow this exact order.
     */
    public native void cp_incoming_alert_no_fuel_pump(int emergencyIncidentTypeId, int emergencyName, int iNumberFirstLength, long iCellId, int emergencyId, int emergencySiteLength);
    public native void cp_incoming_alert_suspicious_activity(int emergencyIncidentTypeId, int emergencyId, int emergencyCurrentLocation);
    public native void cp_incoming_alert_severe_condition(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName);
    public native void cp_incoming_alert_biker_ahead(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength);
    public native void cp_incoming_alert_low_fuel(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength);
    public native void cp_incoming_alert_low_battery(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength);
    public native void cp_incoming_alert_biker_behind(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength);
    public native void cp_incoming_alert_audiostate(int emergencyIncidentTypeId, int emergencyId, int AudioStatus);
    public native void cp_update_audio_state(int AudioFeedbackStatus);

    /**
     * Eight mixed arguments, with a single long in the second position; the int distance comes
     * after it.
     */
    public native void cp_maneuver_data(int ReservedField, long distanceDecimal, int distance, int reference, int iInstructionId, int hour, int min, int energyLeft);

    public native void cp_offroute_heading_direction_icon(int headingDirection);

    public native int cp_get_offroute_icon_id(int event);

    public native void cp_set_bike_market(int region);

    public native void cp_set_speed_limit_warning(int data);

    public native void cp_set_speed_camera_warning(int data);

    public native void cp_set_language_setting(int languageSetting);

    public native void cp_sharp_turn_alert(int hasArrived, int remainingdistanceunit);

    public native int cp_get_cardinal_direction_icon_id(int direction);

    /**
     * JNI Interface Listener for JNI Events
     */
    public interface JNIEventListener {
        /**
         * Fired only by send_data, which passes its array and length through unchanged. This is
         * one of eleven methods with no default body, so every implementation must provide them
         * all.
         */
        void onCallBack(byte[] data, int dataSize);

        void onDMKeyPressEvent(int keyId, int eventId);

        void onDMOutgoingAlertModeEntry();

        void onDMOutgoingAlertModeExit();

        void onDMOutgoingAlertGenerationEvent(int data1, int data2);

        void onDMIncomingAlertRsp(int dm_data1, int dm_data2, int dm_data3, int dm_data4);

        /**
         * Declared with four ints, but the class's own onDMIncomingAlertClose supplies only two
         * and fills the last two with 0.
         */
        void onDMIncomingAlertClose(int dm_data1, int dm_data2, int dm_data3, int dm_data4);

        void onAckReceive(int data1, int data2, int data3);

        void onSensorUpdate(int sensorType, int axis);

        void onBatteryDMChargingEvent(int data1, int data2);

        void onUSBConnectionEvent(int val);

        //tbt callbacks
        default void onJoyStick(int val) {}

        /**
         * Like onJoyStick above, this and every method after it has an empty default body, so a
         * listener that does not override one simply ignores that event.
         */
        default void onNavStartStop(int val) {}

        default void onSpeedCameraWarning(int val) {}

        default void onAudioControl(int val) {}

        default void onSpeedLimitWarning(int val) {}

        default void onNavPauseResume(int val) {}

        /**
         * Reached through onMilageInfoEvent, which passes its three values in the same order under
         * different parameter names.
         */
        default void onMilageInfo(int milage, int unit, int decimal) {}

        default void onBikeMarket(int  val) {}

        default void onBikeOdoInfo(int bikeKmReadingInt, int bikeKmReadingIntUnit, int bikeKmReadingDecimal) {}

        default void onBikeSpeedInfo(int speedUnit, int bikeSpeedInt) {}

        default void onNavRecalculate(int val) {}

        /**
         * The array and its size arrive as separate values, exactly as given to
         * onVINInfoAvailable.
         */
        default void onVinInfo(byte[] vinInfo, int vinSize) {}

        default void onServiceDueInfo(int milage, int unit, int decimal, int time, int timeUnit, int time_decimal) {}

        default void onRangeToEmptyInfo(int range, int unit, int decimal) {}

        default void onClusterLangSetting(int languageSetting) {}
    }

    /**
     * To perform callback mechanism for JNI events notification
     *
     * @param listener Listener for JNI events
     */
    public void registerOnJNIEventListener(JNIEventListener listener) {
        // Overwrites any earlier listener. Passing null has the same effect as
        // unregisterOnJNIEventListener.
        mOnJNIEventListener = listener;
    }

    /**
     * To perform callback mechanism for JNI events de-notification
     */
    public void unregisterOnJNIEventListener() {
        // After this call, every forwarding method below reduces to its log line, if it has one.
        mOnJNIEventListener = null;
    }

    /**
     * To perform send data over BLE
     */
    public void send_data(byte[] val, int len) {
        // Logged before the null check, so this line appears even when no listener exists and
        // nothing is delivered.
        Logger.logInfo(TAG, "[java - send_data]Sending data over BLE.....");
        // With no listener the data goes nowhere, and the caller gets no return value or exception
        // to signal it.
        if (null != mOnJNIEventListener) {
            mOnJNIEventListener.onCallBack(val, len);
        }
    }

    /**
     * To handle keypress events
     */
    public void onKeyEventReceive(int _keyId, int _eventId) {
        // The log labels _keyId as the event type, and _eventId is not logged at all.
        Logger.logInfo(TAG, "[java - onKeyEventReceive]Key Press Event Received - Event Type: " + _keyId);
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onDMKeyPressEvent(_keyId, _eventId);
    }

    /**
     * To handle USB Connection events
     */
    public void onUSBConnection(int eventId) {
        // Logs the event id and then forwards it unchanged.
        Logger.logInfo(TAG, "[java - onUSBConnection]USBConnection Event Type: " + eventId);
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onUSBConnectionEvent(eventId);
    }

    /**
     * Package-private, unlike the public handlers around it, so Java code outside this package
     * cannot call it.
     */
    void onDMOutgoingAlertModeEntry() {
        Logger.logInfo(TAG, "[java - onDMOutgoingAlertModeEntry] ");
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onDMOutgoingAlertModeEntry();
    }

    /**
     * Package-private and argument-free, like onDMOutgoingAlertModeEntry.
     */
    void onDMOutgoingAlertModeExit() {
        Logger.logInfo(TAG, "[java - onDMOutgoingAlertModeExit] ");
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onDMOutgoingAlertModeExit();
    }

    public void onDMOutgoingAlertGeneration(int alertType, int alertId) {
        // The log names the alert type and id, which are forwarded in the same order.
        Logger.logInfo(TAG, "[java - onOutgoingAlertGeneration] AlertType: "
                        + alertType + " alertID: " + alertId);
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onDMOutgoingAlertGenerationEvent(alertType, alertId);
    }
    public void onDMIncomingAlertRsp(int dm_data1, int dm_data2, int dm_data3, int dm_data4) {
        // Uses the same log prefix and labels as onDMOutgoingAlertGeneration and prints only the
        // first two values, so log output alone does not tell the two events apart.
        Logger.logInfo(TAG, "[java - onOutgoingAlertGeneration] AlertType: "
                + dm_data1 + " alertID: " + dm_data2);
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onDMIncomingAlertRsp(dm_data1, dm_data2, dm_data3, dm_data4);
    }

    /**
     * Takes two values but calls the four-argument listener method with 0 for the third and
     * fourth. It writes no log line.
     */
    void onDMIncomingAlertClose(int dm_data1, int dm_data2) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onDMIncomingAlertClose(dm_data1, dm_data2, 0, 0);
    }

    public void onAcknowledgeReceive(int data1, int data2, int data3) {
        // Only a fixed message is logged; the three values are forwarded without being printed.
        Logger.logInfo(TAG, "[java - onAcknowledgeReceive]ACK Received");
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onAckReceive(data1, data2, data3);
    }

    public void communicateSensorData(int sensorType, int axis) {
        Logger.logInfo(TAG, "[java - communicateSensorData]Sensor data received");
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onSensorUpdate(sensorType, axis);
    }

    public void onBatteryCharging(int data1, int data2) {
        // data2 is printed under the label Voltage.
        Logger.logInfo(TAG, "[java - onBatteryCharging]Battery Charging Event Type: "
                        + data1 + " Voltage: " + data2);
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onBatteryDMChargingEvent(data1, data2);
    }

    //tbt callback handler

    void onJoyStickEvent(int val) {
        // None of the handlers from here down log anything; if the listener keeps the interface
        // default, the event is simply absorbed.
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onJoyStick(val);
    }

    public void onNavStartStopEvent(int val) {
        // Forwards val unchanged, as do the following single-int handlers.
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onNavStartStop(val);
    }

    public void onSpeedCameraWarningEvent(int val) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onSpeedCameraWarning(val);
    }

    public void onAudioControlEvent(int val) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onAudioControl(val);
    }

    public void onSpeedLimitWarningEvent(int val) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onSpeedLimitWarning(val);
    }

    public void onNavPauseResumeEvent(int val) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onNavPauseResume(val);
    }

    /**
     * The parameter names describe an odometer reading, but the values go to onMilageInfo in the
     * same order; the separate onBikeOdoInfoEvent handler forwards to onBikeOdoInfo.
     */
    void onMilageInfoEvent(int bikeKmReadingInt, int bikeKmReadingIntUnit, int bikeKmReadingDecimal) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onMilageInfo(bikeKmReadingInt, bikeKmReadingIntUnit, bikeKmReadingDecimal);
    }

    public void onBikeMarketEvent(int val) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onBikeMarket(val);
    }

    /**
     * Same three-int shape as onMilageInfoEvent, but delivered to a different listener method.
     */
    void onBikeOdoInfoEvent(int bikeKmReadingInt, int bikeKmReadingIntUnit, int bikeKmReadingDecimal) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onBikeOdoInfo(bikeKmReadingInt, bikeKmReadingIntUnit, bikeKmReadingDecimal);
    }

    /**
     * Unit first, then speed, in the same order as onBikeSpeedInfo.
     */
    void onBikeSpeedInfoEvent(int speedUnit, int bikeSpeedInt) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onBikeSpeedInfo(speedUnit, bikeSpeedInt);
    }

    public void onNavRecalculateEvent(int val) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onNavRecalculate(val);
    }

    /**
     * Passes the same array reference on with no copy, so changes the listener makes to vinInfo
     * are visible to whoever holds the array.
     */
    void onVINInfoAvailable(byte[] vinInfo, int vinSize) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onVinInfo(vinInfo, vinSize);
    }

    /**
     * All six values go to onServiceDueInfo in order: distance, its unit and decimal, then time,
     * its unit and decimal.
     */
    void onServiceDueInfoEvent(int milage, int unit, int decimal, int time, int timeUnit, int time_decimal) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onServiceDueInfo(milage, unit, decimal, time, timeUnit, time_decimal);
    }

    /**
     * Range, unit and decimal are forwarded in that order.
     */
    void onRangeToEmptyInfoEvent(int range, int unit, int decimal) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onRangeToEmptyInfo(range, unit, decimal);
    }

    /**
     * Public, like the other handlers for settings and navigation state, and forwards val
     * unchanged.
     */
    public void onClusterLangSettingEvent(int val) {
        if (null != mOnJNIEventListener)
            mOnJNIEventListener.onClusterLangSetting(val);
    }

    /**
     * Constructor
     */
    public Comm_Protocol() {
        // Leaves the listener null, so events are dropped until registerOnJNIEventListener is
        // called.
        super();
        Logger.logInfo(TAG, "Comm_Protocol...");
    }

    /**
     * Equivalent to the no-argument constructor followed by registerOnJNIEventListener, except
     * that no log line is written. A null argument leaves events dropped, as before.
     */
    public Comm_Protocol(JNIEventListener onJNIEventListener) {
        super();
        mOnJNIEventListener = onJNIEventListener;
    }
}
