/*
 * Bridges Java code and the native library loaded as "CommunicationProtocol". The native methods
 * pass ride, navigation, alert, display and time data into that library. The plain Java methods
 * log each incoming event and hand it to one optional OnJNIEventListener. The listener lives in a
 * single field: the constructor or registerOnJNIEventListener sets it, and
 * unregisterOnJNIEventListener clears it. While it is null, events are only logged and then
 * dropped. onBatteryCharging also updates the shared static BikeConstants.isModelSelected flag,
 * whether or not a listener is present.
 */
package uk.co.galdedex.mytriumph.app.communication_protocol;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

/**
 * Communication Protocol JNI Wrapper.
 *
 */
public class Comm_Protocol {

	static {
		// System.loadLibrary runs once, when the class is initialized. If the library cannot be
		// found it throws UnsatisfiedLinkError and the class cannot be used, so none of the
		// natives can run without it.
		System.loadLibrary("CommunicationProtocol");
	}

	private final String TAG = "Comm_Protocol";

	/**
	 * Only one listener is kept. Registering replaces any earlier one rather than adding to it.
	 */
	private OnJNIEventListener mOnJNIEventListener = null;

	public Comm_Protocol(OnJNIEventListener listener) {
		this.mOnJNIEventListener = listener;
	}

	/**
	 * This constructor leaves the listener null, so events that arrive before
	 * registerOnJNIEventListener is called are logged and discarded.
	 */
	public Comm_Protocol() {
		Logger.logInfo(TAG, "Comm_Protocol...");
	}

	public void unregisterOnJNIEventListener() {
		this.mOnJNIEventListener = null;
	}

	public void registerOnJNIEventListener(OnJNIEventListener listener) {
		this.mOnJNIEventListener = listener;
	}

	public void communicateSensorData(int a, int b) {
		Logger.logInfo(TAG, "[java - communicateSensorData]" + "Sensor data received");

		// This null check keeps an unregistered instance quiet instead of letting it fail. The
		// same guard appears in every forwarding method below.
		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onSensorUpdate(a, b);
		}
	}

	public void onAcknowledgeReceive(int alertType, int alertID, int status) {
		Logger.logInfo(TAG, "[java - onAcknowledgeReceive]" + "ACK Received");
		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onAckReceive(alertType, alertID, status);
		}
	}

	public void onBatteryCharging(int a, int b) {
		Logger.logInfo(TAG, "[java - onBatteryCharging]" + "Battery Charging Event Type: " + a + " Voltage: " + b);

		// Any value other than 1 clears the flag. For example, a = 1 sets isModelSelected to true,
		// while a = 0 or a = 2 sets it to false. This happens before, and apart from, the listener
		// check.
		if (a == 1) {
			BikeConstants.isModelSelected = true;
		} else {
			BikeConstants.isModelSelected = false;
		}
		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onBatteryDMChargingEvent(a, b);
		}
	}

	public void onDMIncomingAlertRsp(int alertType, int alertId, int reason, int param) {
		Logger.logInfo(TAG, "[java - onOutgoingAlertGeneration]" + " AlertType: " + alertType + " alertID: " + alertId);
		if (null != mOnJNIEventListener) {
			// The reason and param values land in the listener's status and role parameters, in
			// that order.
			mOnJNIEventListener.onDMIncomingAlertRsp(alertType, alertId, reason, param);
		}
	}

	/**
	 * Package-private, so Java callers outside this package cannot reach it, though JNI code can
	 * call methods whatever their access. It logs nothing and fills the listener's status and role
	 * with 0.
	 */
	void onDMIncomingAlertClose(int alertType, int alertId) {
		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onDMIncomingAlertClose(alertType, alertId, 0, 0);
		}
	}

	public void onDMOutgoingAlertGeneration(int alertType, int alertId) {
		Logger.logInfo(TAG, "[java - onOutgoingAlertGeneration]" + " AlertType: " + alertType + " alertID: " + alertId);
		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onDMOutgoingAlertGenerationEvent(alertType, alertId);
		}
	}

	/**
	 * Like onDMOutgoingAlertModeExit, it carries no data and only signals the mode change to the
	 * listener.
	 */
	void onDMOutgoingAlertModeEntry() {
		Logger.logInfo(TAG, "[java - onDMOutgoingAlertModeEntry]" + " ");
		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onDMOutgoingAlertModeEntry();
		}
	}

	void onDMOutgoingAlertModeExit() {
		Logger.logInfo(TAG, "[java - onDMOutgoingAlertModeExit]" + " ");
		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onDMOutgoingAlertModeExit();
		}
	}

	public void onKeyEventReceive(int keyId, int eventType) {
		Logger.logInfo(TAG, "[java - onKeyEventReceive]" + "Key Press Event Received - Event Type: " + keyId);

		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onDMKeyPressEvent(keyId, eventType);
		}
	}

	public void onUSBConnection(int a) {
		Logger.logInfo(TAG, "[java - onUSBConnection]" + "USBConnection Event Type: " + a);
		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onUSBConnectionEvent(a);
		}
	}

	/**
	 * Does no transmitting itself. The buffer and length go to the listener's onCallBack, which
	 * receives the same array reference, so with no listener the bytes are dropped. The length is
	 * passed on as given and is not checked against buffer.length.
	 */
	public void send_data(byte[] buffer, int length) {
		Logger.logInfo(TAG, "[java - send_data]" + "Sending data over BLE.....");
		if (null != mOnJNIEventListener) {
			mOnJNIEventListener.onCallBack(buffer, length);
		}
	}

	/**
	 * Listener for events raised by the native communication protocol.
	 */
	public interface OnJNIEventListener {

		void onAckReceive(int alertType, int alertID, int status);

		void onSensorUpdate(int sensor, int value);

		void onDMIncomingAlertRsp(int alertType,int alertID, int status, int role);

		void onDMIncomingAlertClose(int alertType,int alertID, int status, int role);

		void onDMOutgoingAlertGenerationEvent(int alertType,int alertID);

		void onDMOutgoingAlertModeEntry();

		void onDMOutgoingAlertModeExit();

		void onDMKeyPressEvent(int a, int b);

		/**
		 * Receives the raw a and b after onBatteryCharging has already updated the static flag.
		 */
		void onBatteryDMChargingEvent(int a, int b);

		void onUSBConnectionEvent(int a);

		/**
		 * The only listener method that receives bytes, so it is the sole route by which send_data
		 * output leaves this class.
		 */
		void onCallBack(byte[] buffer, int length);
	}

	/**
	 * Each native method here is bound to a function in the loaded library through JNI naming
	 * rules, which include the package, class and method names. Renaming any of them, or moving
	 * the class, breaks that binding, and the first call then throws UnsatisfiedLinkError.
	 */
	public native void cp_receive_payload(byte[] payload);

	public native void cp_update_vehicle_fuel_level(int inMode, int fuelLevel, int inRangeUnit, int inFuelLowLevel);
	
	/**
	 * Declared static, so it can be called without a Comm_Protocol instance or a registered
	 * listener. Its native side receives the class rather than an object.
	 */
	public static native int cp_ota_firmware_update(int state);
	
	public native void cp_update_vehicle_battery_voltage(int batteryStatus, int bitVoltage, int bitStatus, int bitVoltageType);
	
	/**
	 * The long parameter maps to a 64-bit jlong on the native side, while the other values are
	 * 32-bit ints. The same split applies to every method below that takes a long inRangeValue.
	 */
	public native void cp_update_daily_traveled_distance(int inRangeMode, long inRangeValue, int inRangeUnit, int inRangeOdometer);
	
	public native void cp_update_daily_completed_ride_time(int inRangeMode, int inRangeHour, int inRangeMin);
	
	public native int cp_get_next_round_about_manuever_icon_id(int roundAboutType, int manueverType);
	
	public native void cp_incoming_alert_response_failed(int alertType, int alertID, int composeID, int reason);

	public native void cp_daily_journey_start_stop(int toggleMode, int rangeMode);
	
	public native void cp_heading_icon(int toggleMode, int iconID);
	
	public native int cp_approaching_poi();
	
	/**
	 * The byte array reaches native code as a jbyteArray whose length and content the Java caller
	 * decides. The same holds for the other sharedBuffer, payload, string and curLoc parameters.
	 */
	public native void cp_heading_instructions(int toggleMode, int rangeMode, byte[] sharedBuffer);
	
	public native void cp_full_journey_start_stop(int toggleMode, int rangeMode);
	
	public native void cp_incoming_alert_response(int alertType, int alertID, int composeID, int reason);
	
	public native void cp_update_total_traveled_distance( int inRangeMode,  long inRangeValue,  int inRangeUnit,  int inRangeOdometer);
	
	public native void cp_update_current_manuever_icon(int rangeMode, int iconID);
	
	public native void cp_heading_angle(int toggleMode, int rangeMode);

	public native void cp_update_destination_info(int code, int commandID, byte[] sharedBuffer);
	
	public native void cp_set_backlight_control_mode(int rangeMode);
	
	public native void cp_incoming_alert_calling(int alertType, int alertID, int composeID, int callStatus, byte[] sharedBuffer);
	
	public native void cp_update_full_journey_eta(int inRangeMode, int inRangeHour, int inRangeMin);
	
	public native int cp_approaching_destination();

	public native void cp_send_deviation_alert(int rangeMode, long inRangeValue, int inRangeUnit, int inRangeAddr, int rangeFlag);
	
	public native void cp_tbt_start_stop(int rangeMode, int toggleMode);
	
	public native int cp_get_current_manuever_icon_id(int rangeMode);
	
	public native void cp_update_full_completed_ride_time(int inRangeMode, int inRangeHour, int inRangeMin, int inRangeSec);
	
	public native void cp_update_next_manuever_icon(int rangeMode, int iconID);
	
	/**
	 * degree is a 16-bit short, so values must fit between -32768 and 32767 before the call. The
	 * same width applies to inRangeValue in cp_send_next_round_about.
	 */
	public native void cp_send_current_round_about(int roundAboutType, int iconID, short degree);

	public native void cp_sharp_turn_alert(int toggleMode, int rangeMode);
	
	/**
	 * Returns a boolean from native code, unlike most of the setters here. Its eleven int
	 * arguments are matched only by position: mode, hour, minute, second, year, day of month,
	 * month, day of week, GMT hour, GMT minute and format. Swapping two of them still compiles.
	 */
	public native boolean cp_set_date_time(int inRangeMode,int inRangeHour, int inRangeMin,int inRangeSec,int inRangeYear,int inRangeDayOfMonth,int inRangeMonth,int inRangeDayOfWeek, int inRangeGMTHour, int inRangeGMTMin, int inRangeTypeFormat);
	
	public native void cp_update_daily_journey_eta_unit(int inRangeMode, long inRangeValue, int inRangeUnit, int inRangeOdometer);

	public native void cp_update_daily_journey_eta(int inRangeMode, int inRangeHour, int inRangeMin, int inRangeSec, int inRangeFormat);
	
	public native void cp_set_max_backlight_brightness(int toggleMode, int rangeMode);
	
	public native byte[] aes_generateNonce(byte[] buffer);
	
	public native void cp_update_current_manuever_distance_unit(int toggleMode, long inRangeValue, int inRangeUnit, int inRangeOdometer);
	
	public native void cp_gps_status_info(int status);
	
	public native void releaseCommunicationProtocol();	
	
	public native void initCommunicationProtocol();
	
	public native void cp_send_deviation_alert_control(int inMode, int inIndex);
	
	public native int cp_initialize(int communication_protocol_rx_cb, int composecb);
	
	public native void cp_set_max_backlight_on_off(int toggleMode);

	public native void cp_update_total_journey_remaining_distance(int toggleMode, long rangeMode, int addrMode, int bitStatus);

	public native void cp_update_daily_eta(int inRangeMode, int inRangeHour, int inRangeMin);

	public native void cp_update_poi_eta(int toggleMode, int rangeMode, int iconID);

	public native void cp_heading_icon_string(int toggleMode, int rangeMode, byte[] sharedBuffer);

	public native int cp_get_nav_icon_id(int navSource, byte[] string);

	public native void cp_set_journey(int inRangeMode, int inRangeMin);
	
	public native int cp_get_next_manuever_icon_id(int manueverType);

	public native void cp_update_source_info(int inRangeMode, int inRangeMin,	byte[] sharedBuffer);

	public native void cp_update_next_waypoint_info(int inRangeMode, int inRangeMin, byte[] sharedBuffer);

	public native void cp_update_total_journey_eta(int inRangeMode, int inRangeHour, int inRangeMin);

	public native void cp_dm_display_backlight_control(int inMode, int inColor1, int inColor2) ;

	public native void cp_incoming_alert_low_battery( int type , int level, int rangeMode);

	public native void cp_update_daily_eta_distance_unit(int inRangeMode, long inRangeValue, int inRangeUnit, int inRangeOdometer);

	public native void cp_update_vehicle_milage_distance(int inRangeMode, long inRangeValue, int inRangeUnit, int inRangeOdometer);

	public native void cp_incoming_alert_severe_condition(int type,  int level,  int alertID,int dtc_status,byte[] rangeMode);

	public native void cp_set_backlight_mode(int toggleMode);
	
	public native void cp_incoming_alert_no_fuel_pump( int  type,  int  alertID,  int  BitId,long  currentLocation,int  BitStatus,int  BitFlag );

	/**
	 * Every cp_outgoing_alert method declared here returns an int, while every cp_incoming_alert
	 * method returns nothing. Only the outgoing calls give the caller a native result.
	 */
	public native int cp_outgoing_alert_failed(int alertType, int alertID,  int composeID,  int AlertStatus);

	public native int cp_outgoing_alert_end(int destinationid,  int alertMode,  int alertID,  int composeID);

	public native int cp_outgoing_alert_mode_entry();

	public native void cp_incoming_alert_end(int destinationid,  int alertMode,  int alertID,  int composeID);

    public native int cp_outgoing_alert_mode_exit();

	public native void cp_incoming_alert_suspicious_activity(int dest,  int alertType,  int alertID);

	public native void cp_heading_start_stop(int alertType, int alertID);

	public native void cp_incoming_alert_accident(int dest,  int alertType,  int alertID,int dtc4status,byte[] curLoc);

	public native void cp_dm_display_on_off(int rangeFlag, int displayNo);

	public native int cp_get_current_round_about_manuever_icon_id(int manueverType, int roundAboutType);

	public native void cp_incoming_alert_biker_ahead(int dest,  int toggleMode,  int ID);
    
    public native void cp_incoming_alert_low_fuel(int dest,  int toggleMode,  int ID);

	public native void cp_incoming_alert_biker_behind(int dest,  int toggleMode,  int ID);

	public native void cp_incoming_alert_no_fuel(int alertType, int alertID,int composeID,  int fuelStatus,byte[] curLoc );

	public native void cp_tbt_hide_show(int alertType,  int composeID);

	public native void cp_incoming_alert_puncture(int dest,  int toggleMode,  int data,	 int rangeFlag,byte[] payload);

	public native void cp_update_total_journey_eta_unit(int inRangeMode,  long inRangeValue,  int inRangeUnit,  int inRangeOdometer);

	public native void cp_update_next_manuever_distance_unit(int inRangeMode, long inRangeValue,  int inRangeUnit,	 int inRangeOdometer);

	public native void cp_update_full_journey_distance_unit(int inRangeMode,  long inRangeValue,	int inRangeUnit,  int inRangeOdometer);

	public native void cp_heading_distance(int rangeMode,  long inRangeValue,  int inRangeUnit,  int inRangeOdometer);

	public native int cp_outgoing_alert(int alertMode,int alertTyp);

	public native int cp_outgoing_alert_sent(int alertMode, int alertTyp, int dest,int AlertStatus);
    
    public native int cp_outgoing_alert_no_help_received(int alertType,int alertId,int composeID,int reason) ;
	
	public native int cp_outgoing_alert_sent_response(int alertMode,int compose_id, int destination_id, int AlertStatus);

	/**
	 * inRangeValue is a short here, unlike the long used by the distance updates, so it is limited
	 * to 16 bits.
	 */
	public native void cp_send_next_round_about(int alertType,  int rangeMode, short  inRangeValue);

	public native void cp_update_poi_distance_unit(int inRangeMode, long inRangeValue, int inRangeUnit, int inRangeOdometer);

	/**
	 * Takes the same four parameters as cp_outgoing_alert_sent_response but returns nothing.
	 */
	public native void cp_incoming_alert_response_sent(int alertMode, int compose_id, int destination_id, int AlertStatus);

}
