package com.meldevo.app.communication.communication_protocol;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native display protocol library (libCommunicationProtocol.so), which is not
 * available: a Robolectric shadow giving Comm_Protocol's natives plain bodies. It encodes no real
 * protocol. Each display command goes out through Comm_Protocol.send_data (and so through the
 * app's own SPP framing and link) as a plain text payload "name|arg|arg...", byte arrays as text.
 * cp_receive_payload reads payloads of the same form from the display stand-in
 * (standin.HandlebarDisplay), where the name is one of Comm_Protocol's own event handlers
 * (onVINInfoAvailable, onNavStartStopEvent, onKeyEventReceive...), and calls that handler, so the
 * event reaches the registered JNIEventListener. Look-ups (cp_get_*) return the id they are given.
 */
@Implements(value = Comm_Protocol.class, isInAndroidSdk = false)
public class ShadowComm_Protocol {

    public static final String SEPARATOR = "|";

    @RealObject
    private Comm_Protocol realProtocol;

    private void send(String name, Object... args) {
        StringBuilder payload = new StringBuilder(name);
        for (Object arg : args) {
            payload.append(SEPARATOR).append(arg instanceof byte[] ? new String((byte[]) arg, StandardCharsets.UTF_8) : arg);
        }
        byte[] bytes = payload.toString().getBytes(StandardCharsets.UTF_8);
        realProtocol.send_data(bytes, bytes.length);
    }

    /** The payload arrives as the app's framing hands it on: the text, then zero padding. */
    @Implementation
    protected void cp_receive_payload(byte[] payload) {
        int length = 0;
        while (length < payload.length && payload[length] != 0) {
            length++;
        }
        String[] fields = new String(payload, 0, length, StandardCharsets.UTF_8).split("\\" + SEPARATOR, -1);
        for (Method handler : Comm_Protocol.class.getDeclaredMethods()) {
            if (handler.getName().equals(fields[0]) && handler.getParameterCount() == fields.length - 1) {
                Class<?>[] types = handler.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == byte[].class ? fields[i + 1].getBytes(StandardCharsets.UTF_8) : Integer.valueOf(fields[i + 1]);
                }
                try {
                    handler.setAccessible(true);
                    handler.invoke(realProtocol, values);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("display event " + fields[0], e);
                }
                return;
            }
        }
    }

    @Implementation
    protected void initCommunicationProtocol(int protocolVersionId) {
    }

    @Implementation
    protected void releaseCommunicationProtocol() {
    }

    @Implementation
    protected void cp_gps_status_info(int gpsStatus) {
        send("cp_gps_status_info", gpsStatus);
    }

    @Implementation
    protected void cp_set_journey(int journey, int journeyResetId) {
        send("cp_set_journey", journey, journeyResetId);
    }

    @Implementation
    protected void cp_full_journey_start_stop(int journeyResetId, int remoteControl) {
        send("cp_full_journey_start_stop", journeyResetId, remoteControl);
    }

    @Implementation
    protected void cp_daily_journey_start_stop(int journeyResetId, int remoteControl) {
        send("cp_daily_journey_start_stop", journeyResetId, remoteControl);
    }

    @Implementation
    protected void cp_update_daily_traveled_distance(int totaldistance, long distanceUnit, int totaldistanceDecimal, int decimalUnit) {
        send("cp_update_daily_traveled_distance", totaldistance, distanceUnit, totaldistanceDecimal, decimalUnit);
    }

    @Implementation
    protected void cp_update_total_traveled_distance(int totaldistance, long distanceUnit, int totaldistanceDecimal, int decimalUnit) {
        send("cp_update_total_traveled_distance", totaldistance, distanceUnit, totaldistanceDecimal, decimalUnit);
    }

    @Implementation
    protected void cp_update_daily_completed_ride_time(int traveltimehrs, int traveltimemin, int traveltimesec) {
        send("cp_update_daily_completed_ride_time", traveltimehrs, traveltimemin, traveltimesec);
    }

    @Implementation
    protected void cp_update_full_journey_distance_unit(int distanceunit, long totaldistance, int totaldistanceDecimal, int decimalUnit) {
        send("cp_update_full_journey_distance_unit", distanceunit, totaldistance, totaldistanceDecimal, decimalUnit);
    }

    @Implementation
    protected void cp_update_daily_journey_eta(int hours, int minutes, int seconds, int timeUnit, int reservedField) {
        send("cp_update_daily_journey_eta", hours, minutes, seconds, timeUnit, reservedField);
    }

    @Implementation
    protected void cp_update_full_journey_eta(int hours, int minutes, int seconds) {
        send("cp_update_full_journey_eta", hours, minutes, seconds);
    }

    @Implementation
    protected void cp_update_full_completed_ride_time(int whole, int traveltimehrs, int traveltimemin, int traveltimesec) {
        send("cp_update_full_completed_ride_time", whole, traveltimehrs, traveltimemin, traveltimesec);
    }

    @Implementation
    protected void cp_update_full_journey_reaching_time(int hours, int minutes, int seconds, int timeunit) {
        send("cp_update_full_journey_reaching_time", hours, minutes, seconds, timeunit);
    }

    @Implementation
    protected void cp_update_daily_journey_eta_unit(int distanceunit, long totaldistance, int totaldistanceDecimal, int decimalUnit) {
        send("cp_update_daily_journey_eta_unit", distanceunit, totaldistance, totaldistanceDecimal, decimalUnit);
    }

    @Implementation
    protected void cp_route_calculation_status(int nOBJState) {
        send("cp_route_calculation_status", nOBJState);
    }

    @Implementation
    protected void cp_navigation_start_end(int nOBJState) {
        send("cp_navigation_start_end", nOBJState);
    }

    @Implementation
    protected void cp_navigation_pause_resume(int nOBJState) {
        send("cp_navigation_pause_resume", nOBJState);
    }

    @Implementation
    protected void cp_navigation_audio_mute_unmute(int nOBJState) {
        send("cp_navigation_audio_mute_unmute", nOBJState);
    }

    @Implementation
    protected void cp_update_next_waypoint_info(int way_pointLength, int recv_iInstruction_id, byte[] way_point) {
        send("cp_update_next_waypoint_info", way_pointLength, recv_iInstruction_id, way_point);
    }

    @Implementation
    protected void cp_update_current_manuever_icon(int iManueverIcon, int iSignboard) {
        send("cp_update_current_manuever_icon", iManueverIcon, iSignboard);
    }

    @Implementation
    protected void cp_update_vehicle_fuel_level(int reserveIcon, int fuelLevel, int lowFuel, int reservedFields) {
        send("cp_update_vehicle_fuel_level", reserveIcon, fuelLevel, lowFuel, reservedFields);
    }

    @Implementation
    protected void cp_update_vehicle_battery_voltage(int reserved1, int batteryverison, int reservedFields, int reserved2) {
        send("cp_update_vehicle_battery_voltage", reserved1, batteryverison, reservedFields, reserved2);
    }

    @Implementation
    protected void cp_update_source_info(int source_name_length, int iInstruction_id, byte[] source_info) {
        send("cp_update_source_info", source_name_length, iInstruction_id, source_info);
    }

    @Implementation
    protected void cp_update_destination_info(int dest_name_length, int iInstruction_id, byte[] dest_info) {
        send("cp_update_destination_info", dest_name_length, iInstruction_id, dest_info);
    }

    @Implementation
    protected void cp_update_vehicle_milage_distance(int milagedistance, long milagedistanceunit, int milagedecimaldistance, int milagedecimalunit) {
        send("cp_update_vehicle_milage_distance", milagedistance, milagedistanceunit, milagedecimaldistance, milagedecimalunit);
    }

    @Implementation
    protected void cp_update_daily_eta(int totalETA, int eta_hrs, int eta_min) {
        send("cp_update_daily_eta", totalETA, eta_hrs, eta_min);
    }

    @Implementation
    protected void cp_update_daily_eta_distance_unit(int totalETA, long dailyETA, int dailyETA_hrs, int dailyETA_min) {
        send("cp_update_daily_eta_distance_unit", totalETA, dailyETA, dailyETA_hrs, dailyETA_min);
    }

    @Implementation
    protected void cp_update_total_journey_eta(int totalETA, int total_eta_hrs, int total_eta_min) {
        send("cp_update_total_journey_eta", totalETA, total_eta_hrs, total_eta_min);
    }

    @Implementation
    protected void cp_update_total_journey_eta_unit(int totalETA, long totalETA1, int total_eta_hrs, int total_eta_min) {
        send("cp_update_total_journey_eta_unit", totalETA, totalETA1, total_eta_hrs, total_eta_min);
    }

    @Implementation
    protected void cp_update_total_journey_remaining_distance(int totaltripdistance, long totaltripdistanceunit, int totaltripdecimal, int totaltripdecimalunit) {
        send("cp_update_total_journey_remaining_distance", totaltripdistance, totaltripdistanceunit, totaltripdecimal, totaltripdecimalunit);
    }

    @Implementation
    protected void cp_update_poi_eta(int poiETA, int eta_hrs, int eta_min) {
        send("cp_update_poi_eta", poiETA, eta_hrs, eta_min);
    }

    @Implementation
    protected void cp_update_poi_distance_unit(int poiDistance, long poiDistanceunit, int poiDistancedecimal, int poiDistancedecimalunit) {
        send("cp_update_poi_distance_unit", poiDistance, poiDistanceunit, poiDistancedecimal, poiDistancedecimalunit);
    }

    @Implementation
    protected void cp_update_next_manuever_distance_unit(int recv_iInstruction_id, long iDistanceunit, int iDistance, int iDistance_decimal) {
        send("cp_update_next_manuever_distance_unit", recv_iInstruction_id, iDistanceunit, iDistance, iDistance_decimal);
    }

    @Implementation
    protected void cp_update_next_manuever_icon(int recv_iInstruction_id, int igraphicsID) {
        send("cp_update_next_manuever_icon", recv_iInstruction_id, igraphicsID);
    }

    @Implementation
    protected void cp_update_current_manuever_distance_unit(int recv_iInstruction_id, long iDistanceunit, int iDistance, int iDistance_decimal) {
        send("cp_update_current_manuever_distance_unit", recv_iInstruction_id, iDistanceunit, iDistance, iDistance_decimal);
    }

    @Implementation
    protected void cp_tbt_hide_show(int maneuverState, int maneuverEvent) {
        send("cp_tbt_hide_show", maneuverState, maneuverEvent);
    }

    @Implementation
    protected void cp_tbt_start_stop(int maneuverState, int maneuverEvent) {
        send("cp_tbt_start_stop", maneuverState, maneuverEvent);
    }

    @Implementation
    protected void cp_heading_angle(int val1, int val2) {
        send("cp_heading_angle", val1, val2);
    }

    @Implementation
    protected void cp_heading_distance(int distanceunit, long decimaldistance, int decimaldistanceunit, int decimalmasterunit) {
        send("cp_heading_distance", distanceunit, decimaldistance, decimaldistanceunit, decimalmasterunit);
    }

    @Implementation
    protected void cp_heading_icon(int reservedField, int reference) {
        send("cp_heading_icon", reservedField, reference);
    }

    @Implementation
    protected void cp_heading_icon_string(int iWrapped, int event, byte[] direction) {
        send("cp_heading_icon_string", iWrapped, event, direction);
    }

    @Implementation
    protected void cp_heading_instructions(int event, int subEvent, byte[] information) {
        send("cp_heading_instructions", event, subEvent, information);
    }

    @Implementation
    protected void cp_heading_start_stop(int maneuverState, int maneuverEvent) {
        send("cp_heading_start_stop", maneuverState, maneuverEvent);
    }

    @Implementation
    protected void cp_heading_icon_direction(int headingdirection) {
        send("cp_heading_icon_direction", headingdirection);
    }

    @Implementation
    protected void cp_street_name(int recv_iInstruction_id, int recv_iStreet_namelength, byte[] street_name) {
        send("cp_street_name", recv_iInstruction_id, recv_iStreet_namelength, street_name);
    }

    @Implementation
    protected void cp_deviation_street_name(int recv_iInstruction_id, byte[] street_name) {
        send("cp_deviation_street_name", recv_iInstruction_id, street_name);
    }

    @Implementation
    protected void cp_dm_display_backlight_control(int dm_error_request, int dm_error_response, int d_command) {
        send("cp_dm_display_backlight_control", dm_error_request, dm_error_response, d_command);
    }

    @Implementation
    protected void cp_dm_display_on_off(int dm_display_on_off, int dm_display_state) {
        send("cp_dm_display_on_off", dm_display_on_off, dm_display_state);
    }

    @Implementation
    protected void cp_send_deviation_alert(int deviationalert, long reroute_distance, int reroute_distanceunit, int reroute_distancedecimal, int reroute_decimalunit) {
        send("cp_send_deviation_alert", deviationalert, reroute_distance, reroute_distanceunit, reroute_distancedecimal, reroute_decimalunit);
    }

    @Implementation
    protected void cp_send_deviation_alert_control(int deviationalert, int reroute_control) {
        send("cp_send_deviation_alert_control", deviationalert, reroute_control);
    }

    @Implementation
    protected byte[] aes_generateNonce(byte[] array) {
        return array;
    }

    @Implementation
    protected static int cp_ota_firmware_update(int otaState) {
        return 0;
    }

    @Implementation
    protected int cp_initialize(int eIOSPlatform, int iBTStackType) {
        return 0;
    }

    @Implementation
    protected void cp_set_backlight_mode(int dm_backlight_mode) {
        send("cp_set_backlight_mode", dm_backlight_mode);
    }

    @Implementation
    protected void cp_set_max_backlight_on_off(int dm_gsm_display) {
        send("cp_set_max_backlight_on_off", dm_gsm_display);
    }

    @Implementation
    protected void cp_set_max_backlight_brightness(int dm_backlight_duration, int dm_gsm_brightness) {
        send("cp_set_max_backlight_brightness", dm_backlight_duration, dm_gsm_brightness);
    }

    @Implementation
    protected void cp_set_backlight_control_mode(int dm_gsm_control) {
        send("cp_set_backlight_control_mode", dm_gsm_control);
    }

    @Implementation
    protected boolean cp_set_date_time(int year, int month, int date, int weekDay, int hours, int minutes, int seconds, int msbYear, int dst, int hrsUTC, int minutesUTC) {
        send("cp_set_date_time", year, month, date, weekDay, hours, minutes, seconds, msbYear, dst, hrsUTC, minutesUTC);
        return true;
    }

    @Implementation
    protected int cp_get_current_manuever_icon_id(int navRoutingInstructionId) {
        return navRoutingInstructionId;
    }

    @Implementation
    protected int cp_get_nav_icon_id(int navRoutingInstructionId, byte[] routingFilePath) {
        return navRoutingInstructionId;
    }

    @Implementation
    protected int cp_get_current_round_about_manuever_icon_id(int navRoutingInstructionId, int roundaboutAngle) {
        return navRoutingInstructionId;
    }

    @Implementation
    protected void cp_send_current_round_about(int manueverIconId, int roundaboutAngle, short sEntryExitId, int arrowId) {
        send("cp_send_current_round_about", manueverIconId, roundaboutAngle, sEntryExitId, arrowId);
    }

    @Implementation
    protected int cp_get_next_manuever_icon_id(int navRoutingInstructionId) {
        return navRoutingInstructionId;
    }

    @Implementation
    protected int cp_get_next_round_about_manuever_icon_id(int navRoutingInstructionId, int roundaboutAngle) {
        return navRoutingInstructionId;
    }

    @Implementation
    protected void cp_send_next_round_about(int manueverIconId, int roundaboutAngle, short sEntryExitId, int arrowId) {
        send("cp_send_next_round_about", manueverIconId, roundaboutAngle, sEntryExitId, arrowId);
    }

    @Implementation
    protected int cp_get_approaching_destination_icon_id(int recv_approachingdestinationicontypeId) {
        return recv_approachingdestinationicontypeId;
    }

    @Implementation
    protected int cp_approaching_destination() {
        send("cp_approaching_destination");
        return 0;
    }

    @Implementation
    protected void cp_arriving_side_dest(int navArrivingdestsidesetting) {
        send("cp_arriving_side_dest", navArrivingdestsidesetting);
    }

    @Implementation
    protected int cp_get_approaching_stop_icon_id(int recv_approachingpoiicontypestopsId) {
        return recv_approachingpoiicontypestopsId;
    }

    @Implementation
    protected int cp_approaching_poi() {
        send("cp_approaching_poi");
        return 0;
    }

    @Implementation
    protected void cp_arriving_side_poi(int navArrivingpoisidesetting) {
        send("cp_arriving_side_poi", navArrivingpoisidesetting);
    }

    @Implementation
    protected int cp_outgoing_alert(int emergencyIncidentTypeId, int emergencyId) {
        send("cp_outgoing_alert", emergencyIncidentTypeId, emergencyId);
        return 0;
    }

    @Implementation
    protected int cp_outgoing_alert_sent(int emergencyManualStart, int emergencyManualSTOP, int alarmStart, int alarmStop) {
        send("cp_outgoing_alert_sent", emergencyManualStart, emergencyManualSTOP, alarmStart, alarmStop);
        return 0;
    }

    @Implementation
    protected int cp_outgoing_alert_sent_response(int emergencyResponseReceived, int emergencyResponseGiven, int alarmCancelled, int alarmDeclined) {
        send("cp_outgoing_alert_sent_response", emergencyResponseReceived, emergencyResponseGiven, alarmCancelled, alarmDeclined);
        return 0;
    }

    @Implementation
    protected int cp_outgoing_alert_end(int emergencyCallEnded, int emergencyAlertMode, int alertSettingEnabled, int alertSettingDenied) {
        send("cp_outgoing_alert_end", emergencyCallEnded, emergencyAlertMode, alertSettingEnabled, alertSettingDenied);
        return 0;
    }

    @Implementation
    protected int cp_outgoing_alert_failed(int alertAccepted, int alertNetworkIssue, int alertMNOBusy, int alertMSISDNMissing) {
        send("cp_outgoing_alert_failed", alertAccepted, alertNetworkIssue, alertMNOBusy, alertMSISDNMissing);
        return 0;
    }

    @Implementation
    protected int cp_outgoing_alert_no_help_received(int alertNeedHelp, int alertAlreadyHelpComing, int alertNoJourney, int alertNoRsp) {
        send("cp_outgoing_alert_no_help_received", alertNeedHelp, alertAlreadyHelpComing, alertNoJourney, alertNoRsp);
        return 0;
    }

    @Implementation
    protected int cp_outgoing_alert_mode_entry() {
        send("cp_outgoing_alert_mode_entry");
        return 0;
    }

    @Implementation
    protected int cp_outgoing_alert_mode_exit() {
        send("cp_outgoing_alert_mode_exit");
        return 0;
    }

    @Implementation
    protected void cp_incoming_alert_response(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength) {
        send("cp_incoming_alert_response", emergencyIncidentTypeId, emergencyId, iNumberFirstLength, iNumberSecondLength);
    }

    @Implementation
    protected void cp_incoming_alert_response_failed(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength) {
        send("cp_incoming_alert_response_failed", emergencyIncidentTypeId, emergencyId, iNumberFirstLength, iNumberSecondLength);
    }

    @Implementation
    protected void cp_incoming_alert_response_sent(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength) {
        send("cp_incoming_alert_response_sent", emergencyIncidentTypeId, emergencyId, iNumberFirstLength, iNumberSecondLength);
    }

    @Implementation
    protected void cp_incoming_alert_end(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength) {
        send("cp_incoming_alert_end", emergencyIncidentTypeId, emergencyId, iNumberFirstLength, iNumberSecondLength);
    }

    @Implementation
    protected void cp_incoming_alert_accident(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName) {
        send("cp_incoming_alert_accident", emergencyIncidentTypeId, emergencyId, iNumberFirstLength, iNumberSecondLength, emergencyName);
    }

    @Implementation
    protected void cp_incoming_alert_puncture(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName) {
        send("cp_incoming_alert_puncture", emergencyIncidentTypeId, emergencyId, iNumberFirstLength, iNumberSecondLength, emergencyName);
    }

    @Implementation
    protected void cp_incoming_alert_calling(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName) {
        send("cp_incoming_alert_calling", emergencyIncidentTypeId, emergencyId, iNumberFirstLength, iNumberSecondLength, emergencyName);
    }

    @Implementation
    protected void cp_incoming_alert_no_fuel(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName) {
        send("cp_incoming_alert_no_fuel", emergencyIncidentTypeId, emergencyId, iNumberFirstLength, iNumberSecondLength, emergencyName);
    }

    @Implementation
    protected void cp_incoming_alert_no_fuel_pump(int emergencyIncidentTypeId, int emergencyName, int iNumberFirstLength, long iCellId, int emergencyId, int emergencySiteLength) {
        send("cp_incoming_alert_no_fuel_pump", emergencyIncidentTypeId, emergencyName, iNumberFirstLength, iCellId, emergencyId, emergencySiteLength);
    }

    @Implementation
    protected void cp_incoming_alert_suspicious_activity(int emergencyIncidentTypeId, int emergencyId, int emergencyCurrentLocation) {
        send("cp_incoming_alert_suspicious_activity", emergencyIncidentTypeId, emergencyId, emergencyCurrentLocation);
    }

    @Implementation
    protected void cp_incoming_alert_severe_condition(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength, int iNumberSecondLength, byte[] emergencyName) {
        send("cp_incoming_alert_severe_condition", emergencyIncidentTypeId, emergencyId, iNumberFirstLength, iNumberSecondLength, emergencyName);
    }

    @Implementation
    protected void cp_incoming_alert_biker_ahead(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength) {
        send("cp_incoming_alert_biker_ahead", emergencyIncidentTypeId, emergencyId, iNumberFirstLength);
    }

    @Implementation
    protected void cp_incoming_alert_low_fuel(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength) {
        send("cp_incoming_alert_low_fuel", emergencyIncidentTypeId, emergencyId, iNumberFirstLength);
    }

    @Implementation
    protected void cp_incoming_alert_low_battery(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength) {
        send("cp_incoming_alert_low_battery", emergencyIncidentTypeId, emergencyId, iNumberFirstLength);
    }

    @Implementation
    protected void cp_incoming_alert_biker_behind(int emergencyIncidentTypeId, int emergencyId, int iNumberFirstLength) {
        send("cp_incoming_alert_biker_behind", emergencyIncidentTypeId, emergencyId, iNumberFirstLength);
    }

    @Implementation
    protected void cp_incoming_alert_audiostate(int emergencyIncidentTypeId, int emergencyId, int AudioStatus) {
        send("cp_incoming_alert_audiostate", emergencyIncidentTypeId, emergencyId, AudioStatus);
    }

    @Implementation
    protected void cp_update_audio_state(int AudioFeedbackStatus) {
        send("cp_update_audio_state", AudioFeedbackStatus);
    }

    @Implementation
    protected void cp_maneuver_data(int ReservedField, long distanceDecimal, int distance, int reference, int iInstructionId, int hour, int min, int energyLeft) {
        send("cp_maneuver_data", ReservedField, distanceDecimal, distance, reference, iInstructionId, hour, min, energyLeft);
    }

    @Implementation
    protected void cp_offroute_heading_direction_icon(int headingDirection) {
        send("cp_offroute_heading_direction_icon", headingDirection);
    }

    @Implementation
    protected int cp_get_offroute_icon_id(int event) {
        return event;
    }

    @Implementation
    protected void cp_set_bike_market(int region) {
        send("cp_set_bike_market", region);
    }

    @Implementation
    protected void cp_set_speed_limit_warning(int data) {
        send("cp_set_speed_limit_warning", data);
    }

    @Implementation
    protected void cp_set_speed_camera_warning(int data) {
        send("cp_set_speed_camera_warning", data);
    }

    @Implementation
    protected void cp_set_language_setting(int languageSetting) {
        send("cp_set_language_setting", languageSetting);
    }

    @Implementation
    protected void cp_sharp_turn_alert(int hasArrived, int remainingdistanceunit) {
        send("cp_sharp_turn_alert", hasArrived, remainingdistanceunit);
    }

    @Implementation
    protected int cp_get_cardinal_direction_icon_id(int direction) {
        return direction;
    }
}
