/*
 * Runs a looper thread that owns one Bluetooth RFCOMM link to the bike and serves as the listener
 * for the JNI protocol layer. Messages posted to its event handler do four things: connect a
 * device, report a lost link, split received bytes into length-prefixed frames for the native
 * parser, or turn queued command objects into calls on the command dispatcher. Parsed results come
 * back through the listener methods. Outbound payloads are framed and written to the connection
 * thread. VIN, range, mileage, service and odometer readings are converted, compared with
 * per-session cached values and stored only when they change. Connection outcomes and raw readings
 * go to the owner through the reply handler, which must be set before any connect.
 */
package com.meldevo.app.communication.cmmunication_service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldevo.app.communication.bt_connection_mngr.ConnectionThread;
import com.meldevo.app.communication.communication_protocol.CommandDispatcher;
import com.meldevo.app.communication.communication_protocol.Comm_Protocol;
import com.quaterio.navigation.UnitSystem;
import com.quaterio.vinvalidation.VinDetail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.app.OfflineServices.OfflineSync;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager.DMCommandData;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeInfoDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeMileageDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeRangeToEmptyDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeSpeedDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.VinMappingEntity;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.app.ui.ride.RideSessionViewModel;
import uk.co.galdedex.mytriumph.app.ui.ride.RideTrackingViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.navigation.screens.ScreenNavigator;
import uk.co.galdedex.mytriumph.ride.RideSessionHolder;
import uk.co.galdedex.mytriumph.rideplanner.DataRepository;
import uk.co.galdedex.mytriumph.rideplanner.VinLookup;

/**
 * Start the instance as a thread before posting to it. The constructor already registers it with
 * the protocol, so callbacks can arrive before run has created the event handler.
 */
public class SppCommThread extends Thread implements Comm_Protocol.JNIEventListener {


    private static final String logTag = SppCommThread.class.getSimpleName();

    /**
     * Created inside run on this thread's looper. It stays null until run has executed, and it is
     * passed to each ConnectionThread.
     */
    private Handler eventHandler = null;
    /**
     * Owner's handler for outward notices: what 1 carries a connection event name in obj, 2
     * carries reading text in a bundle, 7 an acknowledgement toast and 8 the VIN. Several paths
     * post to it without a null check, so setReplyHandler must be called before a connect or an
     * acknowledgement.
     */
    private Handler replyHandler = null;
    private Comm_Protocol protocol = null;
    private CommandDispatcher protocolListener = null;
    private MyTriumphApp app = null;
    /**
     * Last device passed to connectDevice. The one-second success check uses the method parameter,
     * not this field.
     */
    private BluetoothDevice device = null;

    /**
     * Socket of the current attempt. Each connectDevice call replaces it, and it is closed here
     * only when connect fails.
     */
    private BluetoothSocket socket;
    /**
     * Non-null only between a successful connect and stopConnectionThread. Event codes 0 and 3 are
     * dropped while it is null.
     */
    private ConnectionThread connectionThread = null;

    private DataRepository dataRepository = null;
    /**
     * Single entity for the connected bike, filled by onVinInfo. Every reading handler first
     * checks that its VIN decodes. The helper threads started in connectDevice and
     * onConnectionLost read it as well.
     */
    private BikeDetailsEntity vehicleInfo = null;
    /**
     * These three hold the last stored readings so repeated values skip the database.
     * initSessionData seeds them with -1 and resetState sets them to null. After a reset they must
     * be seeded again before a reading handler gets past its VIN check.
     */
    private BikeRangeToEmptyDataEntity rangeData = null;
    private BikeMileageDataEntity mileageData = null;
    private BikeInfoDataEntity serviceDueData = null;

    private RideSessionViewModel rideManager = null;
    private RideTrackingViewModel rideUiManager = null;
    private VinLookup vinDecoder = null;

    /**
     * Milliseconds to wait before the ride screen is opened in startPlannedRide and
     * handleRideEntity.
     */
    private int delayMs = 100;
    /**
     * Last market code applied by onBikeMarket. -1 is the no-value marker, so the first report
     * after a reset is applied.
     */
    private int lastUnitSystem = -1;

    /**
     * Profile store. applyNavPauseMode reloads the profile from it on every call rather than
     * reusing the copy read in the constructor.
     */
    private ProfileViewModel settingsManager;
    private SettingsEntity bikeSettings;



    /**
     * The context must be the application object itself, because it is cast to the app class to
     * reach the shared protocol and dispatcher. Registering here means callbacks can start before
     * run and before setReplyHandler.
     */
    public SppCommThread(Context context) {
        app = (MyTriumphApp) context;
        protocol = app.getCommProtocol();
        protocolListener = app.getCommandDispatcher();
        protocol.registerOnJNIEventListener(this);
        vehicleInfo = new BikeDetailsEntity();
        dataRepository = new DataRepository(app);
        settingsManager = new ProfileViewModel(app);
        bikeSettings= settingsManager.getProfile();
        rideManager = new RideSessionViewModel(app);
        rideUiManager = new RideTrackingViewModel(app);
        vinDecoder = new VinLookup(app);
    }

    /**
     * Runs on this thread for event code 2. The connection thread is cancelled first so nothing
     * more is written. The save and state reset then run on a separate thread while the disconnect
     * notice is posted at once, so the owner can see it before the save completes.
     */
    private void onConnectionLost() {
        stopConnectionThread();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The save and resetState happen only when a VIN was known. Otherwise the cached
                // readings and lastUnitSystem stay as they were.
                if (vehicleInfo != null && vehicleInfo.getVin() != null && !vehicleInfo.getVin().isEmpty()) {
                    vehicleInfo.setBikeConnected(false);
                    dataRepository.saveBikeDetails(vehicleInfo);
                    // The entity is saved as disconnected before it is reset, so the stored row
                    // keeps the VIN and the cleared flag.
                    vehicleInfo.reset();
                    resetState();
                }
            }
        }).start();

        replyHandler.obtainMessage(1, BluetoothServiceManager.ConnectionEvent.SPP_DISCONNECTED.name()).sendToTarget();

    }

    /**
     * Called from the one-second helper thread in connectDevice when no VIN has arrived. Unlike
     * onConnectionLost, it saves on the calling thread and leaves the cached readings and
     * lastUnitSystem untouched.
     */
    private void sendConnectFailed() {
        stopConnectionThread();
        if (vehicleInfo != null && vehicleInfo.getVin() != null && !vehicleInfo.getVin().isEmpty()) {
            vehicleInfo.setBikeConnected(false);
            dataRepository.saveBikeDetails(vehicleInfo);
            vehicleInfo.reset();
        }
        replyHandler.obtainMessage(1, BluetoothServiceManager.ConnectionEvent.SPP_CONNECT_FAILED.name()).sendToTarget();
    }


    /**
     * XOR of the first datalen bytes, starting from zero. Bytes are sign-extended to int before
     * the XOR, so negative bytes give a negative result; onCallBack keeps only the low 8 bits.
     * Example: {0x05, 0x0A} gives 0x0F.
     */
    int computeXor(byte[] data, int datalen) {
        int xor = 0;
        for (int i = 0; i < datalen; i++)
            xor = xor ^ data[i];
        return xor;
    }

    private void sendOffrouteHeadingIcon(int arg1) {
        if (protocolListener != null) {
            protocolListener.sendOffrouteHeadingIcon(arg1);
        }
    }


    /**
     * Value 1 mutes the sink settings and turns journey audio off. Every other value, such as 0 or
     * 2, unmutes and turns it on. The sink settings come through the main activity's static
     * instance, which must already exist.
     */
    private void applyAudioRoute(int routeType) {
        SinkManager navigation = JourneyManager.getInstance((Context) MaximusMainActivity.instance).getSettings();
        if (routeType == 1) {
            navigation.sendMute(1);
            JourneyManager.getInstance(app).turnAudioOff();
        } else {
            navigation.sendMute(0);
            JourneyManager.getInstance(app).turnAudioOn();
        }
    }

    /**
     * Only value 1 sends pause/resume 1 to the sink; any other value sends 0.
     */
    private void applyAudioVolume(int volLevel) {
        SinkManager navigation = JourneyManager.getInstance((Context) MaximusMainActivity.instance).getSettings();
        if (volLevel == 1) {
            navigation.sendNavPauseResume(1);
        } else {
            navigation.sendNavPauseResume(0);
        }
    }


    /**
     * Input 0 pauses and any other value resumes. The same raw value goes on to applyAudioVolume,
     * so 1 resumes and sends 1, while 2 resumes but sends 0. The profile is read fresh, flagged,
     * and written back after navigation has changed.
     */
    private void applyNavPauseMode(int navPauseResume) {

        bikeSettings = settingsManager.getProfile();

        if (navPauseResume == 0){
            bikeSettings.setCurrentRideIsPaused(true);
            JourneyManager.getInstance(app).pauseNavigation();
            applyAudioVolume(navPauseResume);
        } else {
            bikeSettings.setCurrentRideIsResumed(true);
            JourneyManager.getInstance(app).resumeNavigation();
            applyAudioVolume(navPauseResume);

        }
        settingsManager.saveProfile(bikeSettings);
    }

    /**
     * Cancels and drops the connection thread. With the field null, command (code 0) and packet
     * (code 3) events are ignored until the next successful connect. A second call with no thread
     * does nothing.
     */
    public void stopConnectionThread() {
        if (connectionThread != null) {
            connectionThread.cancel();
            connectionThread = null;
        }
    }

    /**
     * The text uses the platform default charset, and the length passed is the byte count, not the
     * character count. A null string throws. updateDestinationInfo, updateNextWaypointInfo and
     * updateHeadingIconString behave the same way.
     */
    public void updateSourceInfo(int i, String data) {
        byte[] senddata = data.getBytes();
        int datalen = senddata.length;
        if (protocolListener != null) {
            // Arguments go out as byte count, the value passed as i, then the bytes.
            protocolListener.updateSourceInfo(senddata.length, i, senddata);
        }
    }

    public void updateFullJourneyEta(int i, int j, int datalen) {
        if (protocolListener != null) {

            protocolListener.updateFullJourneyEta(i, j, datalen);
        }
    }

    public void updateVehicleBatteryVoltage(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.updateVehicleBatteryVoltage(arg1, arg2, arg3, arg4);
        }
    }

    /**
     * The second and third arguments leave swapped, as (arg1, arg3, arg2), so from dispatch case
     * 20 the minute comes before the hour.
     */
    public void updatePoiEta(int arg1, int arg2, int arg3) {
        if (protocolListener != null) {

            protocolListener.updatePoiEta(arg1, arg3, arg2);
        }
    }

    public void broadcastArrivingSidePoi(int arg1) {
        if (protocolListener != null) {

            protocolListener.broadcastArrivingSidePoi(arg1);
        }
    }

    public void sendHeadingIconDirection(int arg1) {
        if (protocolListener != null) {

            protocolListener.sendHeadingIconDirection(arg1);
        }
    }

    public void UpdateAudioState(int arg1) {
        if (protocolListener != null) {

            protocolListener.UpdateAudioState(arg1);
        }
    }

    public void UpdatePauseResume(int arg1) {
        if (protocolListener != null) {

            protocolListener.UpdatePauseResume(arg1);
        }
    }

    /**
     * callbackCode 1 counts as success; every other code is reported as a failure. Both outcomes
     * post what 7 with a toast text, and replyHandler is used with no null check here.
     */
    @Override
    public void onAckReceive(int callbackCode, int arg1, int arg2) {
        Logger.logInfo(logTag, "onAckReceive");
        Message message = replyHandler.obtainMessage(7);
        Bundle bundle = new Bundle();
        if (callbackCode == 1) {
            Logger.logInfo(logTag, "Command Success - Group: " + arg1 + " Command: " + arg2);
            bundle.putString("toast", "Command Success");
        } else {
            Logger.logInfo(logTag, "Command Fail - Group: " + arg1 + " Command: " + arg2);
            bundle.putString("toast", "Command Fail");
        }
        message.setData(bundle);
        replyHandler.sendMessage(message);
    }

    @Override
    public void onNavRecalculate(int arg1) {

        Logger.logInfo(logTag, "onNavRecalculateEvent " + arg1);
    }

    @Override
    public void onBatteryDMChargingEvent(int arg1, int arg2) {
        Logger.logInfo("onBatteryDMCharging", " " + arg1 + " voltage: " + arg2);

    }

    /**
     * Frames an outbound payload and writes it to the connection thread. When no thread exists,
     * the frame is still built and logged but then dropped. Size comes from data.length. Example:
     * data {5, 10} becomes {2, 5, 10, 15}, where 15 is 5 XOR 10. A payload longer than 255 bytes
     * keeps only the low 8 bits of its length in the first byte.
     */
    @Override
    public void onCallBack(byte[] data, int dataLength) {
        int length = data.length;
        Logger.logInfo(logTag, "onCallBack " + Thread.currentThread().getId());
        // Frame layout: length byte, payload, XOR checksum
        int frameLength = length + 2;
        byte[] frame = new byte[frameLength];
        // The checksum covers only the payload bytes, not the length byte in front of them.
        int checksum = computeXor(data, length);
        frame[0] = (byte) length;
        int position = 1;
        for (int i = 0; i < length; i++) {
            frame[position] = data[i];
            position++;
        }
        // The cast keeps the low 8 bits of the XOR, which removes any sign extension left by
        // computeXor.
        frame[position] = (byte) checksum;
        // Each byte is logged as a signed int, so values above 127 show as negative numbers.
        for (int i = 0; i < frameLength; i++) {
            Logger.logInfo(logTag, "" + (int) frame[i]);
        }
        if (connectionThread != null) {
            connectionThread.write(frame);
        }
    }

    /**
     * Sends the raw value as text under the bundle key joystic with what 2. Nothing is sent while
     * no reply handler is set.
     */
    @Override
    public void onJoyStick(int arg1) {
        Logger.logInfo(logTag, "onJoyStickEvent");
        if (replyHandler != null) {
            Message message = replyHandler.obtainMessage(2);
            Bundle bundle = new Bundle();
            bundle.putString("joystic", "" + arg1);
            message.setData(bundle);
            replyHandler.sendMessage(message);
        }
    }

    /**
     * Only 1 starts a ride; every other value is just logged. startPlannedRide creates a Handler
     * on the calling thread, so this callback needs a thread with a looper.
     */
    @Override
    public void onNavStartStop(int arg1) {
        Logger.logInfo(logTag, "onNavStartStopEvent " + arg1);
        if (1 == arg1) {
            startPlannedRide();
        }
    }

    @Override
    public void onAudioControl(int arg1) {
        Logger.logInfo(logTag, "onAudioControlEvent " + arg1);
        applyAudioRoute(arg1);
    }

    @Override
    public void onSpeedCameraWarning(int arg1) {
        Logger.logInfo(logTag, "onSpeedCameraWarningEvent " + arg1);
    }

    @Override
    public void onDMKeyPressEvent(int arg1, int arg2) {
        Logger.logInfo("onDMKeyPressEvent", " " + arg1);
    }

    @Override
    public void onUSBConnectionEvent(int arg1) {
        Logger.logInfo("onDMKeyPressEvent", " " + arg1);

    }

    @Override
    public void onNavPauseResume(int arg1) {
        Logger.logInfo(logTag, "onNavPauseResumeEvent " + arg1);
        applyNavPauseMode(arg1);
    }

    @Override
    public void onDMOutgoingAlertGenerationEvent(int iconId1, int alertUid) {

    }

    @Override
    public void onDMOutgoingAlertModeEntry() {
        Logger.logDebug("Alert Sending Stae", "Alert");
    }

    @Override
    public void onDMOutgoingAlertModeExit() {
        Logger.logDebug("Alert Sending Stae", "Alert");
    }

    @Override
    public void onDMIncomingAlertRsp(int alertResponse, int alertType, int alertUid, int iconId2) {

    }

    @Override
    public void onDMIncomingAlertClose(int alertType, int alertUid, int reason, int iconId) {
        Logger.logInfo("closeAlert", " alertType" + alertType + " Id " + alertUid + " ");
    }

    public void UpdateGpsStatusInfo(int i) {
        if (protocolListener != null) {

            protocolListener.UpdateGpsStatusInfo(i);
        }
    }

    /**
     * Must run on its own thread. Looper.prepare binds a looper to it, the handler below is
     * created on that looper, and Looper.loop blocks until the looper quits. Connect, disconnect,
     * command and packet work therefore run one at a time on this thread.
     */
    @Override
    public void run() {
        Logger.logInfo(logTag, "CommServiceRunnable - Run " + Thread.currentThread().getId());
        Looper.prepare();
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg != null) {
                    // Codes: 0 is a queued DMCommandData in obj, 1 a BluetoothDevice to connect, 2
                    // a lost link, and 3 received bytes with their count in arg1. Any other code
                    // is ignored.
                    switch (msg.what) {
                        case 0:
                            Logger.logInfo(logTag, "Received Event 0");
                            if (connectionThread != null)
                                dispatchCommand(msg.obj);
                            break;
                        case 1:
                            // Cast without a check, so obj must be a BluetoothDevice or null.
                            connectDevice((BluetoothDevice) msg.obj);
                            break;
                        case 2:
                            onConnectionLost();
                            break;
                        case 3:
                            Logger.logInfo(logTag, "Received Event 3");
                            if (connectionThread != null) {
                                // Packets are parsed only while a link is up; bytes that arrive
                                // after stopConnectionThread are dropped.
                                processPacketMessage(msg);
                            }
                            break;
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });
        Looper.loop();
    }

    /**
     * Hands the frame body to the native parser. The buffer keeps the full frame size, so two zero
     * bytes follow the payload: {3, a, b, c, x} yields {a, b, c, 0, 0}.
     */
    private void handlePacket(byte[] packet) {
        byte[] payload = new byte[packet.length];
        // Skip the length byte and the trailing checksum
        int counter = 0;
        for (int i = 1; i <= packet.length - 2; i++) {
            payload[counter] = packet[i];
            counter = counter + 1;
        }

        // Send to processor
        Logger.logInfo("processMsgToCP", "processMsgToCP");

        protocol.cp_receive_payload(payload);
    }

    public void updateDestinationInfo(int arg1, String text) {
        byte[] destination = text.getBytes();
        int length = destination.length;
        if (protocolListener != null) {
            protocolListener.updateDestinationInfo(destination.length, arg1, destination);
        }
    }

    public void logStringLength(int arg1, String heading) {
        byte[] waypoint = heading.getBytes();
        int length = waypoint.length;
    }

    /**
     * Returns null until run has created the handler, so a post made right after start can find
     * null.
     */
    public Handler getEventHandler() {
        return eventHandler;
    }

    /**
     * Unlike the other text senders, a null instruction is replaced by one blank, so a one-byte
     * text is still sent.
     */
    public void updateHeadingInstructions(int arg1, String instruction) {
        if (instruction == null) {
            instruction = " ";
        }
        byte[] destination = instruction.getBytes();
        int length = destination.length;
        if (protocolListener != null) {
            protocolListener.updateHeadingInstructions(destination.length, arg1, destination);
        }
    }

    public void UpdateNextManeuverDistance(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateNextManeuverDistance(arg1, arg2, arg3, arg4);
        }
    }

    public void UpdateTotalJourneyRemainingDistance(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateTotalJourneyRemainingDistance(arg1, arg2, arg3, arg4);
        }
    }

    public void UpdateFullJourneyDistanceUnit(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateFullJourneyDistanceUnit(arg1, arg2, arg3, arg4);
        }
    }

    public void forwardIncomingAlertEnd(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.sendIncomingAlertEnd(arg1, arg2, arg3, arg4);
        }
    }

    public void updateDailyEta(int arg1, int arg2, int arg3) {
        if (protocolListener != null) {

            protocolListener.updateDailyEta(arg1, arg2, arg3);
        }
    }

    /**
     * Sends the icon first and the live flag second, the reverse of this method's own parameter
     * order.
     */
    public void UpdateNextManeuverIcon(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.UpdateNextManeuverIcon(arg2, arg1);
        }
    }

    public void UpdateDailyJourneyEtaUnit(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateDailyJourneyEtaUnit(arg1, arg2, arg3, arg4);
        }
    }

    public void setJourney(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.setJourney(arg1, arg2);
        }
    }

    public void UpdateDailyTraveledDistance(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateDailyTraveledDistance(arg1, arg2, arg3, arg4);
        }
    }

    public void setDailyJourneyStartStop(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.setDailyJourneyStartStop(arg1, arg2);
        }
    }

    public void setFullJourneyStartStop(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.setFullJourneyStartStop(arg1, arg2);
        }
    }

    public void UpdateTotalJourneyEtaUnit(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateTotalJourneyEtaUnit(arg1, arg2, arg3, arg4);
        }
    }

    public void updateVehicleMileageDistance(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.updateVehicleMileageDistance(arg1, arg2, arg3, arg4);
        }
    }

    public void setHeadingStartStop(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.setHeadingStartStop(arg1, arg2);
        }
    }

    public void broadcastArrivingSideDest(int arg1) {
        if (protocolListener != null) {

            protocolListener.broadcastArrivingSideDest(arg1);
        }
    }

    /**
     * Call this before the thread handles a connect. connectDevice passes the value current at
     * that moment into ConnectionThread, so a later change does not reach a connection thread
     * already created.
     */
    public void setReplyHandler(Handler replyHandler) {
        this.replyHandler = replyHandler;
    }

    public void measureText(int arg1, String turnAngle, String value) {
        byte[] destination = " ".getBytes();
        if (turnAngle != null) {
            destination = turnAngle.getBytes();
        }

        int length = destination.length;
    }

    /**
     * Arguments leave as (arg1, arg3, arg2), so from dispatch case 42 the minute comes before the
     * hour.
     */
    public void UpdateDailyCompletedRideTime(int arg1, int arg2, int arg3) {
        if (protocolListener != null) {

            protocolListener.UpdateDailyCompletedRideTime(arg1, arg3, arg2);
        }
    }

    /**
     * A null message sends nothing. Otherwise the three ids are followed by the byte count and the
     * default-charset bytes of the text.
     */
    public void sendIncomingAlertNoFuel(int iconId, int arg1, int alertId, String message) {

        if (message != null) {
            byte[] heading = message.getBytes();
            int length = heading.length;
            if (protocolListener != null) {

                protocolListener.sendIncomingAlertNoFuel(iconId, arg1, alertId, length, heading);
            }
        }
    }

    public void sendOutgoingAlertSentResponse(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.sendOutgoingAlertSentResponse(arg1, arg2, arg3, arg4);
        }
    }

    /**
     * msg.arg1 is the number of valid bytes in msg.obj, and only that prefix is copied, so
     * anything after it is left out. An arg1 larger than the array makes arraycopy throw.
     */
    private void processPacketMessage(Message msg) {

        if (msg.obj != null) {
            int length = msg.arg1;
            int buffLength = length;
            byte[] packet = new byte[buffLength];

            Logger.logInfo("processPacketsRecursively", toUnsigned(((byte[]) msg.obj)[0]) + "  " + buffLength);
            System.arraycopy((byte[]) msg.obj, 0, packet, 0, msg.arg1);
            processPackets(packet);
        }

    }

    public void measureText2(int arg1, String images, String value) {
        byte[] destination = " ".getBytes();
        if (images != null) {
            destination = images.getBytes();
        }
        int length = destination.length;
    }

    public void updateHeadingIconString(int arg1, String heading) {
        byte[] waypoint = heading.getBytes();
        int length = waypoint.length;
        if (protocolListener != null) {
            protocolListener.updateHeadingIconString(waypoint.length, arg1, waypoint);
        }
    }

    public void setTbtVisibility(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.setTbtVisibility(arg1, arg2);
        }
    }

    public void UpdateHeadingAngleInstruction(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.UpdateHeadingAngleInstruction(arg1, arg2);
        }
    }

    public void sendOutgoingAlert(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.sendOutgoingAlert(arg1, arg2);
        }
    }

    public void sendMessageA(int arg1, String young) {

    }

    public void sendMessageB(int arg1, String young) {

    }

    public void UpdateHeadingDistanceInstruction(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateHeadingDistanceInstruction(arg1, arg2, arg3, arg4);
        }
    }

    public void setMaxBacklightOnOff(int onOff) {
        if (protocolListener != null) {

            protocolListener.setMaxBacklightOnOff(onOff);
        }

    }

    public void setBacklightMode(int blMode) {
        if (protocolListener != null) {

            protocolListener.setBacklightMode(blMode);
        }

    }

    public void setTbtStartStop(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.setTbtStartStop(arg1, arg2);
        }

    }

    public void updateNextWaypointInfo(int arg1, String waypoint) {
        byte[] destination = waypoint.getBytes();
        int length = destination.length;
        if (protocolListener != null) {
            protocolListener.updateNextWaypointInfo(destination.length, arg1, destination);
        }
    }

    public void sendIncomingAlertResponseSent(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.sendIncomingAlertResponseSent(arg1, arg2, arg3, arg4);
        }
    }

    public void sendIncomingAlertResponse(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.sendIncomingAlertResponse(arg1, arg2, arg3, arg4);
        }
    }

    public void UpdateDailyEtaDistance(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateDailyEtaDistance(arg1, arg2, arg3, arg4);
        }
    }

    public void setApproachingDestination() {
        if (protocolListener != null) {
            protocolListener.setApproachingDestination();
        }
    }

    public void sendDeviationAlertControl(int arg1, int arg2) {
        if (protocolListener != null) {

            protocolListener.sendDeviationAlertControl(arg1, arg2);
        }
    }

    /**
     * The dispatcher gets the live flag before the length here, the opposite of the other text
     * senders. A null name throws. Example: " " becomes the single byte {0} with length 1.
     */
    public void updateStreetName(int arg1, String streetname) {
        byte[] nextStreet = streetname.getBytes();
        int length = nextStreet.length;
        // A single blank is sent as an empty (zero) street name
        if (nextStreet.length == 1 && nextStreet[0] == 0x20) {
            nextStreet[0] = 0x00;
        }
        if (protocolListener != null) {
            protocolListener.updateStreetName(arg1, nextStreet.length, nextStreet);
        }
    }

    /**
     * Arguments leave as (arg1, arg3, arg2), so from dispatch case 9 the minute comes before the
     * hour.
     */
    public void UpdateTotalJourneyEta(int arg1, int arg2, int arg3) {
        if (protocolListener != null) {

            protocolListener.UpdateTotalJourneyEta(arg1, arg3, arg2);
        }

    }

    public void sendIncomingAlertBikerBehind(int arg1, int arg2, int arg3) {
        if (protocolListener != null) {

            protocolListener.sendIncomingAlertBikerBehind(arg1, arg2, arg3);
        }
    }

    public void sendIncomingAlertLowBattery(int arg1, int arg2, int arg3) {
        if (protocolListener != null) {

            protocolListener.sendIncomingAlertLowBattery(arg1, arg2, arg3);
        }
    }

    public void sendIncomingAlertBikerAhead(int arg1, int arg2, int arg3) {
        if (protocolListener != null) {

            protocolListener.sendIncomingAlertBikerAhead(arg1, arg2, arg3);
        }
    }

    public void sendIncomingAlertAudioState(final int arg1, int arg2, final int arg3) {
        if (protocolListener != null) {

            protocolListener.sendIncomingAlertAudioState(arg1, arg2, arg3);
        }
    }

    public void sendIncomingAlertLowFuel(int arg1, int arg2, int arg3) {
        if (protocolListener != null) {

            protocolListener.sendIncomingAlertLowFuel(arg1, arg2, arg3);
        }
    }

    public void UpdateTotalTraveledDistance(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateTotalTraveledDistance(arg1, arg2, arg3, arg4);
        }
    }


    /**
     * A ride not marked planned goes to handleRideEntity. A planned ride clears both alert tables,
     * is saved and ended, and its screen opens delayMs later. getCurrentRide must return non-null,
     * and new Handler() binds to the calling thread's looper.
     */
    private void startPlannedRide() {
        final RideDetailsEntity ride = rideManager.getCurrentRide();

        if (!ride.isPlanned()) {
            handleRideEntity(ride);
        } else {
            AlertDatabaseHelper alertDatabaseHelper = new AlertDatabaseHelper(app);
            alertDatabaseHelper.clearReceivedAlerts();
            alertDatabaseHelper.clearAlerts();
            rideManager.setRide(ride);
            rideManager.saveRide();
            rideManager.endRide(app.getCurrentActivity());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendRideToUi(ride);
                }
            }, delayMs);

        }
    }

    public void sendOutgoingAlertSent(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.sendOutgoingAlertSent(arg1, arg2, arg3, arg4);
        }
    }

    public void sendIncomingAlertSuspiciousActivity(int arg1, int arg2, int arg3) {
        if (protocolListener != null) {

            protocolListener.sendIncomingAlertSuspiciousActivity(arg1, arg2, arg3);
        }
    }


    /**
     * XOR of the first datalen bytes, seeded with 1, so the result equals computeXor with its
     * lowest bit flipped. Example: {0x10, 0x03} gives 0x12, where computeXor gives 0x13. onVinInfo
     * stores this value for the VIN bytes.
     */
    public static int computeChecksum(byte[] data, int datalen) {
        int checksum = 1;
        for (int i = 0; i < datalen; i++)
            checksum = checksum ^ data[i];
        return checksum;
    }

    /**
     * Splits a byte run into frames made of one length byte, that many payload bytes and one
     * checksum. Each complete frame goes to handlePacket and the method recurses on the rest.
     * Example: {2, a, b, c, 1, d, e} handles {2, a, b, c}, then {1, d, e}, then recurses with null
     * and stops. A final frame whose length claims more bytes than remain is dropped, not kept.
     * Recursion depth grows with the frame count; the lock is reentrant, so re-entry is allowed.
     * Returns true for any non-empty input.
     */
    public synchronized boolean processPackets(byte[] recvData) {
        if (recvData == null) {
            return false;
        }

        int recvDataLen = recvData.length;
        if (recvDataLen > 0) {
            int buffLength = 0;
            try {
                // First byte is the payload length; the frame adds the length byte and the checksum
                buffLength = toUnsigned(recvData[0]) + 2;
                if (buffLength <= recvDataLen) {
                    byte[] nextPacket = new byte[buffLength];
                    Logger.logInfo("processPacketsRecursively", "* " + toUnsigned(recvData[0]) + "2 data len: " + recvDataLen + " buffLength: " + buffLength);
                    System.arraycopy(recvData, 0, nextPacket, 0, buffLength);
                    handlePacket(nextPacket);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(logTag, "Exception1  " + e.getMessage());
            }

            try {
                int unprocessDataLen = recvDataLen - buffLength;
                byte[] unprocessedData = null;
                Logger.logInfo("processPacketsRecursively", "** " + unprocessDataLen + " data len: " + recvDataLen + " buffLength: " + buffLength);
                if (unprocessDataLen > 0) {
                    unprocessedData = new byte[unprocessDataLen];
                    System.arraycopy(recvData, buffLength, unprocessedData, 0, unprocessDataLen);
                }
                // Called with null once nothing is left, which returns false at that level and
                // ends the recursion.
                processPackets(unprocessedData);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(logTag, "Exception2 Count:  " + e.getMessage());
            }
        } else {
            return false;
        }

        return true;
    }

    public void setApproachingPoi() {
        if (protocolListener != null) {
            protocolListener.setApproachingPoi();
        }
    }


    @Override
    public void onSensorUpdate(int arg1, int arg2) {
    }

    /**
     * After this, initSessionData must run before the range, mileage, service or odometer handlers
     * get past their VIN check, since those handlers dereference the cached entities.
     */
    public void resetState() {
        rangeData = null;
        mileageData = null;
        serviceDueData = null;
        lastUnitSystem = -1;
    }

    /**
     * The -1 values mean nothing has been stored yet, so the first real reading compares as
     * different and is saved. connectDevice calls this at the start of every attempt.
     */
    public void initSessionData() {
        rangeData = new BikeRangeToEmptyDataEntity();
        mileageData = new BikeMileageDataEntity();
        serviceDueData = new BikeInfoDataEntity();
        new BikeSpeedDataEntity();
        rangeData.setBikeRangeToEmpty(-1.0);
        mileageData.setBikeMileage(-1.0);
        serviceDueData.setServiceDueDistance(-1.0);
        serviceDueData.setServiceDueDay(-1);
        serviceDueData.setServiceDueMonth(-1);
        serviceDueData.setServiceDueYear(-1);
        serviceDueData.setOdoDistance(-1.0);
        lastUnitSystem = -1;
    }

    /**
     * Sends the icon first and the live flag second, as UpdateNextManeuverIcon does.
     */
    public void updateCurrentManeuverIcon(int arg1, int arg2) {
        if (protocolListener != null) {
            protocolListener.updateCurrentManeuverIcon(arg2, arg1);
        }
    }

    /**
     * Same null rule and argument layout as sendIncomingAlertNoFuel, as are the calling, accident
     * and severe-condition senders below.
     */
    public void sendIncomingAlertPuncture(int iconId, int arg1, int alertId, String message) {

        if (message != null) {
            byte[] destination = message.getBytes();
            int length = destination.length;
            if (protocolListener != null) {

                protocolListener.sendIncomingAlertPuncture(iconId, arg1, alertId, length, destination);
            }
        }
    }

    public void sendIncomingAlertCalling(int iconId, int arg1, int alertId, String message) {

        if (message != null) {
            byte[] destination = message.getBytes();
            int length = destination.length;
            if (protocolListener != null) {

                protocolListener.sendIncomingAlertCalling(iconId, arg1, alertId, length, destination);
            }
        }

    }

    public void sendIncomingAlertAccident(int iconId, int arg1, int alertId, String message) {

        if (message != null) {
            byte[] destination = message.getBytes();
            int length = destination.length;
            if (protocolListener != null) {

                protocolListener.sendIncomingAlertAccident(iconId, arg1, alertId, length, destination);
            }
        }

    }

    public void sendIncomingAlertSevereCondition(int iconId, int arg1, int alertId, String message) {

        if (message != null) {
            byte[] heading = message.getBytes();
            int length = heading.length;
            if (protocolListener != null) {

                protocolListener.sendIncomingAlertSevereCondition(iconId, arg1, alertId, length, heading);
            }
        }
    }

    public void sendOutgoingAlertFailed(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.sendOutgoingAlertFailed(arg1, arg2, arg3, arg4);
        }
    }

    public void sendSharpTurnAlert(int alertType, int sharpTurnID) {
        if (protocolListener != null) {
            Logger.logInfo(logTag, "AlertType:" + alertType);
            protocolListener.sendSharpTurnAlert(alertType, sharpTurnID);

        }
    }


    public void setBacklightControlMode(int arg1) {
        if (protocolListener != null) {

            protocolListener.setBacklightControlMode(arg1);
        }
    }

    public void sendNextRoundabout(int deviceIcon, int nextExitNumber, short nextDistance, int nextBroadcastUnits) {
        if (protocolListener != null) {
            protocolListener.sendNextRoundabout(deviceIcon, nextExitNumber, nextDistance, nextBroadcastUnits);
        }
    }

    public void sendCurrentRoundabout(int deviceIcon, int exitNumber, short distance, int broadcastUnits) {
        if (protocolListener != null) {
            protocolListener.sendCurrentRoundabout(deviceIcon, exitNumber, distance, broadcastUnits);
        }
    }

    public void sendIncomingAlertEnd(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.sendIncomingAlertEnd(arg1, arg2, arg3, arg4);
        }
    }

    public void sendIncomingAlertResponseFailed(final int arg1, final int arg2, final int arg3, final int arg4) {
        Logger.logInfo(logTag, "Sharp curve expired sent to DM");
        if (protocolListener != null) {
            protocolListener.sendIncomingAlertResponseFailed(arg1, arg2, arg3, arg4);
        }
    }

    public void sendOutgoingAlertNoHelpReceived(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.sendOutgoingAlertNoHelpReceived(arg1, arg2, arg3, arg4);
        }
    }

    public void sendOutgoingAlertEnd(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.sendOutgoingAlertEnd(arg1, arg2, arg3, arg4);
        }
    }

    public void setMaxBacklightBrightness(int bl, int delay) {
        if (protocolListener != null) {
            protocolListener.setMaxBacklightBrightness(bl, delay);
        }
    }

    public void sendOutgoingAlertModeEntry() {
        if (protocolListener != null) {
            protocolListener.sendOutgoingAlertModeEntry();
        }
    }

    public void sendOutgoingAlertModeExit() {
        if (protocolListener != null) {
            protocolListener.sendOutgoingAlertModeExit();
        }
    }

    /**
     * Arguments leave as (arg1, arg4, arg3, arg2). From case 43 the order becomes minute, hour,
     * day; from case 65 it becomes roundabout rotation, exit angle, exit number.
     */
    public void UpdateFullCompletedRideTime(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateFullCompletedRideTime(arg1, arg4, arg3, arg2);
        }
    }

    /**
     * Hour and minute swap places, so case 22 goes out as minute, hour, the am/pm flag, then the
     * time format.
     */
    public void UpdateDailyJourneyEta(int arg1, int arg2, int arg3, int arg4, int arg5) {
        if (protocolListener != null) {
            protocolListener.UpdateDailyJourneyEta(arg1, arg3, arg2, arg4, arg5);
        }
    }

    public void updatePoiDistanceUnit(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.updatePoiDistanceUnit(arg1, arg2, arg3, arg4);
        }
    }

    /**
     * A null name becomes a single zero byte with length 1. A non-null name is sent as its
     * default-charset bytes with no terminator added.
     */
    public void updateDeviationStreetName(String nextStreet) {
        byte[] destination = (nextStreet == null ? "\0" : nextStreet).getBytes();
        int length = destination.length;
        if (protocolListener != null) {

            protocolListener.updateDeviationStreetName(length, destination);
        }
    }

    /**
     * Maps each DMCommandData type to one sender. Types with no case, such as 28, 31 and 32, or
     * anything above 92, are ignored with no log. Several types share a sender with different
     * fields: 15 and 16 both use updateVehicleMileageDistance, 43 and 65 use
     * UpdateFullCompletedRideTime, and 64 and 90 use TotalJourneyReachingTime.
     */
    private void dispatchCommand(Object msgObject) {
        // Null is ignored. Any other object must be a DMCommandData, or the cast throws on this
        // thread.
        if (msgObject != null) {
            DMCommandData data = (DMCommandData) msgObject;
            switch (data.getCommandType()) {
                case 1:
                    // Case 1 uses no fields of the command and calls the dispatcher's sendDateTime
                    // directly.
                    if (protocolListener != null) {
                        protocolListener.sendDateTime();
                    }
                    break;
                case 2:
                    this.updateVehicleBatteryVoltage(data.getIsLive(), data.getVoltage(), data.getScaleType(), data.getUnit());
                    break;
                case 3:
                    this.updateSourceInfo(data.getIsLive(), data.getSource());
                    break;
                case 4:
                    this.updateDestinationInfo(data.getIsLive(), data.getDestination());
                    break;
                case 5:
                    this.updateFullJourneyEta(data.getIsLive(), data.getHour(), data.getMinute());
                    break;
                case 6:
                    this.UpdateFullJourneyDistanceUnit(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 7:
                    this.updateDailyEta(data.getIsLive(), data.getHour(), data.getMinute());
                    break;
                case 8:
                    this.UpdateDailyTraveledDistance(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 9:
                    this.UpdateTotalJourneyEta(data.getIsLive(), data.getHour(), data.getMinute());
                    break;
                case 10:
                    this.UpdateTotalTraveledDistance(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 11:
                    Logger.logInfo(logTag, "broadcastUpdateCurrentManeuverIcon");
                    this.updateCurrentManeuverIcon(data.getIsLive(), data.getIcon());
                    break;
                case 12:
                    this.UpdateCurrentManeuverDistance(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 13:
                    this.UpdateNextManeuverIcon(data.getIsLive(), data.getIcon());
                    break;
                case 14:
                    this.UpdateNextManeuverDistance(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 15:
                    this.updateVehicleMileageDistance(data.getIsLive(), data.getFuelLevel(), data.getScaleType(), data.getUnit());
                    break;
                case 16:
                    this.updateVehicleMileageDistance(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 17:
                    this.updatePoiDistanceUnit(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 18:
                    this.UpdateDailyJourneyEtaUnit(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 19:
                    this.UpdateTotalJourneyRemainingDistance(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 20:
                    this.updatePoiEta(data.getIsLive(), data.getHour(), data.getMinute());
                    break;
                case 21:
                    this.UpdateTotalJourneyEtaUnit(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 22:
                    this.UpdateDailyJourneyEta(data.getIsLive(), data.getHour(), data.getMinute(), data.getAm_pm(), data.getTime_format());
                    break;
                case 23:
                    this.UpdateDailyEtaDistance(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 24:
                    this.measureText3(data.getIsLive(), data.getPoi1(), data.getTemprature());
                    break;
                case 25:
                    this.measureText2(data.getIsLive(), data.getPoi2(), data.getTemprature());
                    break;
                case 26:
                    this.measureText(data.getIsLive(), data.getPoi3(), data.getTemprature());
                    break;
                case 27:
                    this.logStringLength(data.getIsLive(), data.getDayEndDestination());
                    break;
                case 29:
                    this.sendMessageA(data.getIsLive(), data.getMessage());
                    break;
                case 30:
                    this.sendMessageB(data.getIsLive(), data.getMessage());
                    break;
                case 33:
                    this.setJourney(data.getIsLive(), data.getControl());
                    break;
                case 34:
                    this.setFullJourneyStartStop(data.getIsLive(), data.getControl());
                    break;
                case 35:
                    this.setTbtStartStop(data.getIsLive(), data.getControl());
                    break;
                case 36:
                    this.setDailyJourneyStartStop(data.getIsLive(), data.getControl());
                    break;
                case 37:
                    this.setTbtVisibility(data.getIsLive(), data.getControl());
                    break;
                case 38:
                    this.updateNextWaypointInfo(data.getIsLive(), data.getWaypoint());
                    break;
                case 39:
                    this.setHeadingStartStop(data.getIsLive(), data.getControl());
                    break;
                case 40:
                    this.updateHeadingIconString(data.getIsLive(), data.getHeading());
                    break;
                case 41:
                    this.updateHeadingInstructions(data.getIsLive(), data.getInstruction());
                    break;
                case 42:
                    this.UpdateDailyCompletedRideTime(data.getIsLive(), data.getHour(), data.getMinute());
                    break;
                case 43:
                    this.UpdateFullCompletedRideTime(data.getIsLive(), data.getDay(), data.getHour(), data.getMinute());
                    break;
                case 44:
                    this.UpdateHeadingDistanceInstruction(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 45:
                    this.sendOutgoingAlert(data.getAlertType(), data.getAlertID());
                    break;
                case 46:
                    this.sendIncomingAlertResponse(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getAlertStatus());
                    break;
                case 47:
                    this.sendIncomingAlertEnd(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getAlertStatus());
                    break;
                case 48:
                    this.sendOutgoingAlertNoHelpReceived(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getAlertStatus());
                    break;
                case 49:
                    this.sendIncomingAlertResponseSent(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getAlertStatus());
                    break;
                case 50:
                    this.sendIncomingAlertCalling(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getCallername());
                    break;
                case 51:
                    this.sendIncomingAlertNoFuelPump(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getDistance(), data.getScaleType(), data.getUnit());
                    break;
                case 52:
                    this.sendIncomingAlertLowFuel(data.getAlertType(), data.getAlertID(), data.getAlertUUID());
                    break;
                case 53:
                    this.sendIncomingAlertLowBattery(data.getAlertType(), data.getAlertID(), data.getAlertUUID());
                    break;
                case 54:
                    this.sendIncomingAlertAccident(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getCallername());
                    break;
                case 55:
                    this.sendIncomingAlertNoFuel(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getCallername());
                    break;
                case 56:
                    this.sendIncomingAlertSevereCondition(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getCallername());
                    break;
                case 57:
                    this.sendIncomingAlertPuncture(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getCallername());
                    break;
                case 58:
                    this.sendIncomingAlertBikerAhead(data.getAlertType(), data.getAlertID(), data.getAlertUUID());
                    break;
                case 59:
                    this.sendOutgoingAlertEnd(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getAlertStatus());
                    break;
                case 60:
                    this.sendOutgoingAlertSent(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getAlertStatus());
                    break;
                case 61:
                    this.sendOutgoingAlertSentResponse(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getAlertStatus());
                    break;
                case 62:
                    this.sendIncomingAlertResponseFailed(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getAlertStatus());
                    break;
                case 63:
                    this.UpdateHeadingAngleInstruction(data.getIsLive(), data.getHeadingAngle());
                    break;
                case 64:
                    this.TotalJourneyReachingTime(data.getIsLive(), data.getExitNo(), data.getExitAngle(), data.getRoundaboutRotation());
                    break;
                case 65:
                    this.UpdateFullCompletedRideTime(data.getIsLive(), data.getExitNo(), data.getExitAngle(), data.getRoundaboutRotation());
                    break;
                case 66:
                    this.sendIncomingAlertSuspiciousActivity(data.getAlertType(), data.getAlertID(), data.getAlertUUID());
                    break;
                case 67:
                    this.sendIncomingAlertAudioState(data.getAlertType(), data.getAlertID(), data.getAlertUUID());
                    break;
                case 68:
                    this.sendDeviationAlert(data.getIsLive(), data.getDistance(), data.getScaleType(), data.getUnit(), data.getHeadingAngle());
                    break;
                case 69:
                    this.sendDeviationAlertControl(data.getIsLive(), data.getControl());
                    break;
                case 70:
                    this.sendOutgoingAlertFailed(data.getAlertType(), data.getAlertID(), data.getAlertUUID(), data.getAlertStatus());
                    break;
                case 71:
                    this.setApproachingPoi();
                    break;
                case 72:
                    this.setApproachingDestination();
                    break;
                case 73:
                    this.setBacklightMode(data.getBlMode());
                    break;
                case 74:
                    this.setBacklightControlMode(data.getBlControlMode());
                    break;
                case 75:
                    // The twilight and night maximum brightness values go into the parameters
                    // named bl and delay.
                    this.setMaxBacklightBrightness(data.getMaxBrightnessTwiligt(), data.getMaxBrightnessNight());
                    break;
                case 76:
                    this.setMaxBacklightOnOff(data.getBlOnOff());
                    break;
                case 77:
                    this.UpdateGpsStatusInfo(data.getGpsStatus());
                    break;
                case 78:
                    this.sendOutgoingAlertModeEntry();
                    break;
                case 79:
                    this.sendOutgoingAlertModeExit();
                    break;
                case 80:
                    Logger.logInfo(logTag, "SINK_NOTIFICATION_SEND_SHARP_CURVE_ALERT");
                    this.sendSharpTurnAlert(data.getAlertType(), data.getSharpTurnID());
                    break;
                case 81:

                    Logger.logInfo(logTag, "SINK_NOTIFICATION_SEND_WINDING_ROAD_ALERT");
                    Logger.logInfo(logTag, "broadcastUpdateCurrentManeuverIcon");
                    break;
                case 82:
                    this.updateStreetName(data.getIsLive(), data.getStreetname());
                    break;
                case 83:
                    // Icon, distance with its scale and unit, exit number, exit angle, rotation
                    // and lane assist are forwarded in one call.
                    this.updateManeuverData(data.getIcon(), data.getDistance(), data.getScaleType(), data.getUnit(), data.getExitNo(), data.getExitAngle(), data.getRoundaboutRotation(), data.getLaneAssist());
                    break;
                case 84:
                    this.broadcastArrivingSidePoi(data.getSideOfStop());
                    break;
                case 85:
                    this.broadcastArrivingSideDest(data.getSideOfStop());
                    break;
                case 86:
                    this.sendHeadingIconDirection(data.getIcon());
                    break;
                case 87:
                    this.updateDeviationStreetName(data.getStreetname());
                    break;
                case 88:
                    this.UpdateAudioState(data.getMute());
                    break;
                case 89:
                    this.sendIncomingAlertBikerBehind(data.getAlertType(), data.getAlertID(), data.getAlertUUID());
                    break;
                case 90:
                    this.TotalJourneyReachingTime(data.getHour(), data.getMinute(), data.getAm_pm(), data.getTime_format());
                    break;
                case 91:
                    sendOffrouteHeadingIcon(data.getIcon());
                    break;
                case 92:
                    UpdatePauseResume(data.getNavPauseResume());
                    break;
                case 93:
                    if (protocolListener != null) {
                        // Calls the dispatcher's setTbtStartStop directly; case 35 reaches the
                        // same call through the wrapper.
                        protocolListener.setTbtStartStop(data.getIsLive(), data.getControl());
                    }
                    break;

            }

        }


    }

    public void measureText3(int arg1, String images, String value) {
        byte[] destination = " ".getBytes();
        if (images != null) {
            destination = images.getBytes();
        }
        int length = destination.length;
    }

    public void UpdateCurrentManeuverDistance(int arg1, long arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.UpdateCurrentManeuverDistance(arg1, arg2, arg3, arg4);
        }
    }

    public void sendIncomingAlertNoFuelPump(int arg1, int arg2, int arg3, long arg4, int arg5, int arg6) {
        if (protocolListener != null) {
            protocolListener.sendIncomingAlertNoFuelPump(arg1, arg2, arg3, arg4, arg5, arg6);
        }
    }

    public void TotalJourneyReachingTime(int arg1, int arg2, int arg3, int arg4) {
        if (protocolListener != null) {
            protocolListener.TotalJourneyReachingTime(arg1, arg2, arg3, arg4);
        }
    }

    public void sendDeviationAlert(int arg1, long arg2, int arg3, int arg4, int arg5) {
        if (protocolListener != null) {
            protocolListener.sendDeviationAlert(arg1, arg2, arg3, arg4, arg5);
        }
    }

    public void updateManeuverData(int arg1, long arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
        if (protocolListener != null) {
            protocolListener.updateManeuverData(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
        }
    }

    /**
     * The bytes are read as UTF-8. The VIN is posted (what 8, key vin) and handed to the service
     * manager before any check. The entity changes only for a decodable 17-character VIN. If the
     * VIN and all five decoded fields match the entity, nothing is written. Otherwise the entity
     * is overwritten, flagged mapped, connected and unsynced, then saved; a mapping record is
     * stored and offline sync starts if it is idle. A null entity VIN never matches, since
     * equalsIgnoreCase(null) returns false.
     */
    @Override
    public void onVinInfo(byte[] vinData, int dataLength) {
        Logger.logInfo(logTag, "onVINInfoAvailable");
        String vin = new String(vinData, StandardCharsets.UTF_8);
        // The field is read once so the null check and the send use the same handler.
        Handler handler = replyHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(8);
            Bundle bundle = new Bundle();
            Logger.logInfo(logTag, "VIN_NUMBER " + vin);
            bundle.putString("vin", "" + vin);
            message.setData(bundle);
            handler.sendMessage(message);
        }
        BluetoothServiceManager.getInstance().setVin(vin);
        VinDetail detail = decodeVin(vin);
        // The length check comes after decodeVin, so decodeVin receives VINs of any length.
        if (detail != null && vin.length() == 17) {
            if (vin.equalsIgnoreCase(vehicleInfo.getVin()) && detail.getModelName(vin).equalsIgnoreCase(vehicleInfo.getModelName())
                    && detail.getModelImage(vin).equalsIgnoreCase(vehicleInfo.getModelImage())
                    && detail.getManufacturer(vin).equalsIgnoreCase(vehicleInfo.getManufacturer())
                    && detail.getModelYear(vin).equalsIgnoreCase(vehicleInfo.getModelYear())
                    && detail.getModelType(vin).equalsIgnoreCase(vehicleInfo.getModelType())) {
                Logger.logInfo(logTag, "Identical data");
            } else {
                // All fields are set before the single save, so the stored row holds the complete
                // new state.
                vehicleInfo.setVin(vin);
                vehicleInfo.setModelName(detail.getModelName(vin));
                vehicleInfo.setModelImage(detail.getModelImage(vin));
                vehicleInfo.setManufacturer(detail.getManufacturer(vin));
                vehicleInfo.setModelYear(detail.getModelYear(vin));
                vehicleInfo.setModelType(detail.getModelType(vin));
                // Checksum over every VIN byte, seeded with 1 as in computeChecksum.
                vehicleInfo.setVinChecksum((long) computeChecksum(vinData, vinData.length));
                vehicleInfo.setUpdateTime(Calendar.getInstance().getTimeInMillis());
                vehicleInfo.setMapped(true);
                vehicleInfo.setBikeConnected(true);
                vehicleInfo.setSynced(false);
                dataRepository.saveBikeDetails(vehicleInfo);
                // Status 1 and the mappedBy text are the same for every automatic mapping.
                VinMappingEntity mapping = new VinMappingEntity();
                mapping.setVin(vin);
                mapping.setStatus(1);
                mapping.setMappedBy("DONE_BY_AUTOMAPPING");
                Calendar now = Calendar.getInstance();
                // UTC timestamp with milliseconds. The trailing Z is a literal character and
                // matches only because the zone is set to UTC on the next line.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                mapping.setMappedAt(format.format(now.getTime()));
                dataRepository.saveVinMapping(mapping);
                if (!OfflineSync.isRunning(app)) {
                    OfflineSync.start(app);
                }
            }
        } else Logger.logInfo(logTag, "Else - mVinDetail");
    }

    /**
     * Parameter order is value, unit, scale, unlike onServiceDueInfo. Once the VIN decodes and
     * scale is non-zero, only values whose floating quotient lies from 0 to 999.9 go on. Unit 1
     * keeps that quotient; unit 3 and all other units use integer division. Example: 1234 with
     * scale 10 is 123.4 for unit 1, milesToKm(123) for unit 3, and 123 otherwise.
     */
    @Override
    public void onRangeToEmptyInfo(int rangeValue, int unit, int scale) {
        Handler handler = replyHandler;

        Logger.logInfo(logTag, "onRangeToEmptyInfoEvent");
        if (handler != null) {
            Message message = handler.obtainMessage(2);
            Bundle bundle = new Bundle();
            bundle.putString("range", rangeValue + " " + unit + " " + scale);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        if (decodeVin(vehicleInfo.getVin()) != null) {
            if (scale != 0) {
                double range = (double) rangeValue / scale;
                if (range >= 0.0 && range <= 999.9) {
                    switch (unit) {
                        case 1:
                            break;
                        case 3:
                            try {
                                range = UnitFormatter.milesToKm(rangeValue / scale);
                            } catch (ArithmeticException arithmetic) {
                                arithmetic.getMessage();
                                range = 0.0;
                            }
                            break;
                        default:
                            try {
                                range = rangeValue / scale;
                            } catch (ArithmeticException arithmetic) {
                                arithmetic.getMessage();
                                range = 0.0;
                            }
                            break;
                    }
                    // Exact double comparison with the cached value. The -1.0 seed can never equal
                    // an accepted range, so the first accepted reading is always saved.
                    if (rangeData.getBikeRangeToEmpty() != range) {
                        rangeData.setVin(vehicleInfo.getVin());
                        rangeData.setBikeRangeToEmpty(range);
                        rangeData.setRangeToEmptyUpdateTime(Calendar.getInstance().getTimeInMillis());
                        dataRepository.saveRangeToEmptyData(rangeData);
                    } else
                        Logger.logInfo(logTag, "Range to Empty repeated value");
                }
            }
        } else Logger.logInfo(logTag, "Else - saveRangeToEmptyData");
    }

    /**
     * Distance values above 30000 store 0.0; negative values pass this bound. Unit 3 converts the
     * integer quotient from miles, and every other unit stores that quotient as it is. A zero
     * scale throws ArithmeticException in the integer division, which is caught and leaves 0.0.
     * Example: 15000 with scale 10 and unit 1 gives 1500.0.
     */
    @Override
    public void onServiceDueInfo(int serviceValue, int scale, int unit, int day, int month, int year) {
        Handler handler = replyHandler;

        Logger.logInfo(logTag, "onServiceDueInfoEvent");
        if (handler != null) {
            Message message = handler.obtainMessage(2);
            Bundle bundle = new Bundle();
            bundle.putString("service",
                    serviceValue + " Scale: " + scale + " Unit " + unit + " Day " + day + " Month: " + month + " Year: " + year);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        if (decodeVin(vehicleInfo.getVin()) != null) {
            double serviceDistance = 0.0;
            if (serviceValue <= 30000) {
                switch (unit) {
                    case 3:
                        try {
                            serviceDistance = UnitFormatter.milesToKm(serviceValue / scale);
                        } catch (ArithmeticException arithmetic) {
                            arithmetic.getMessage();
                        }
                        break;
                    default:
                        try {
                            serviceDistance = serviceValue / scale;
                        } catch (ArithmeticException arithmetic) {
                            arithmetic.getMessage();
                        }
                        break;
                }
            }
            // The cache starts with -1 in all four fields, so the first report after
            // initSessionData always saves.
            if (serviceDueData.getServiceDueDistance() == serviceDistance && serviceDueData.getServiceDueDay() == day
                    && serviceDueData.getServiceDueMonth() == month && serviceDueData.getServiceDueYear() == year) {
                Logger.logInfo(logTag, "Service details Identical");
            } else {
                serviceDueData.setVin(vehicleInfo.getVin());
                serviceDueData.setServiceDueDistance(serviceDistance);
                // Out-of-range date parts fall back to defaults
                serviceDueData.setServiceDueDay(day < 1 || day > 31 ? 1 : day);
                serviceDueData.setServiceDueMonth(month < 1 || month > 12 ? 1 : month);
                // Example: day 0 becomes 1, month 13 becomes 1, and year 1999 becomes 2000.
                serviceDueData.setServiceDueYear(year < 2000 || year > 9999 ? 2000 : year);
                serviceDueData.setServiceUpdateTime(Calendar.getInstance().getTimeInMillis());
                dataRepository.saveBikeInfo(serviceDueData);
            }
        } else Logger.logInfo(logTag, "Else - onServiceDueInfoEvent");
    }

    @Override
    public void onBikeSpeedInfo(int arg1, int arg2) {
        Logger.logInfo(logTag, "onBikeSpeedInfoEvent");
    }

    @Override
    public void onClusterLangSetting(int arg1) {
        Logger.logInfo(logTag, "onClusterLangSettingEvent " + arg1);
    }

    /**
     * Values outside 0 to 5115 store 0.0. Metric codes 1 to 4 select UK mpg, US mpg, the raw
     * quotient, or litres per 100 km, each computed from a floating quotient; any other code
     * leaves 0.0. Floating division does not throw, so a zero scale yields infinity or NaN instead
     * of an exception. Example: 235 with scale 10 and metric 3 stores 23.5.
     */
    @Override
    public void onMilageInfo(int milageValue, int metric, int scale) {
        Handler handler = replyHandler;

        Logger.logInfo(logTag, "onMilageInfoEvent");
        if (handler != null) {
            Message message = handler.obtainMessage(2);
            Bundle bundle = new Bundle();
            bundle.putString("milage", "" + milageValue + " Unit: " + metric + " Scale: " + scale);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        if (decodeVin(vehicleInfo.getVin()) != null) {
            double range = 0.0;
            if (milageValue >= 0 && milageValue <= 5115) {
                switch (metric) {
                    case 1:
                        try {
                            range = UnitFormatter.toMpgUk((double) milageValue / scale);
                        } catch (ArithmeticException arithmetic) {
                            arithmetic.getMessage();
                        }
                        break;
                    case 2 :
                        try {
                            range = UnitFormatter.toMpgUs((double) milageValue / scale);
                        } catch (ArithmeticException arithmetic) {
                            arithmetic.getMessage();
                        }
                        break;
                    case 3 :
                        range = (double) milageValue / scale;
                        break;
                    case 4 :
                        try {
                            range = UnitFormatter.toLitresPer100km((double) milageValue / scale);
                        } catch (ArithmeticException airthmetic) {
                            airthmetic.getMessage();
                        }
                        break;

                    default:
                         break;
                }
            }
            if (mileageData.getBikeMileage() != range) {
                mileageData.setVin(vehicleInfo.getVin());

                mileageData.setBikeMileage(range);
                mileageData.setMileageUpdateTime(Calendar.getInstance().getTimeInMillis());
                dataRepository.saveMileageData(mileageData);
            } else
                Logger.logInfo(logTag, "Repeated Milage");
        } else Logger.logInfo(logTag, "Else - saveMilelageData");

    }

    /**
     * A changed market code sets the mileage and distance units on the entity, saves it, and
     * switches the journey manager's unit system. Codes 1 and 2 are imperial with distance unit 3,
     * codes 3 and 4 are metric with distance unit 1, and any other code falls back to the code 1
     * settings. lastUnitSystem keeps the raw code, so an unknown code such as 7 is stored as 7 and
     * not applied again.
     */
    @Override
    public void onBikeMarket(int market) {
        Logger.logInfo(logTag, "onBikeMarketEvent " + market);


        if (decodeVin(vehicleInfo.getVin()) != null) {
            if (market != lastUnitSystem) {
                lastUnitSystem = market;
                UnitSystem unitSystem;
                switch (market) {
                    case 1:
                        vehicleInfo.setMileageUnit(1);
                        vehicleInfo.setDistanceUnit(3);
                        unitSystem = UnitSystem.UNIT_SYSTEM_IMPERIAL;
                        break;
                    case 2 :
                        vehicleInfo.setMileageUnit(2);
                        vehicleInfo.setDistanceUnit(3);
                        unitSystem = UnitSystem.UNIT_SYSTEM_IMPERIAL;
                        break;
                    case 3 :
                        vehicleInfo.setMileageUnit(3);
                        vehicleInfo.setDistanceUnit(1);
                        unitSystem = UnitSystem.UNIT_SYSTEM_METRIC;
                        break;
                    case 4 :
                        vehicleInfo.setMileageUnit(4);
                        vehicleInfo.setDistanceUnit(1);
                        unitSystem = UnitSystem.UNIT_SYSTEM_METRIC;
                        break;
                    default:
                        vehicleInfo.setMileageUnit(1);
                        vehicleInfo.setDistanceUnit(3);
                        unitSystem = UnitSystem.UNIT_SYSTEM_IMPERIAL;
                        break;
                }
                dataRepository.saveBikeDetails(vehicleInfo);
                JourneyManager.getInstance(app).setUnitSystem(unitSystem);
            }else Logger.logInfo(logTag, "bike market repeat");
        } else Logger.logInfo(logTag, "Else - bike market");
    }

    @Override
    public void onSpeedLimitWarning(int alertMode) {
        Logger.logInfo(logTag, "onSpeedLimitWarningEvent " + alertMode);

    }

    /**
     * Values from 0 through 16093437 are converted; anything else stores 0.0. Unit 1 stores the
     * integer quotient, and every other unit passes it to milesToKm. A zero scale throws in the
     * integer division, which is caught and leaves 0.0. Example: 12345 with scale 10 and unit 1
     * stores 1234.0. The odometer shares serviceDueData with the service reading.
     */
    @Override
    public void onBikeOdoInfo(int odoValue, int unit, int scale) {
        Handler handler = replyHandler;

        Logger.logInfo(logTag, "onBikeOdoInfoEvent");
        if (handler != null) {
            Message message = handler.obtainMessage(2);
            Bundle bundle = new Bundle();
            bundle.putString("odometer", "" + odoValue + " Unit: " + unit + " Scale " + scale);
            message.setData(bundle);
            handler.sendMessage(message);
        }
        if (decodeVin(vehicleInfo.getVin()) != null) {
            double odoDistance = 0.0;
            if (odoValue >= 0 && odoValue < 16093438) {
                switch (unit) {
                    case 1 :
                        try {
                            odoDistance = odoValue / scale;
                        } catch (ArithmeticException arithmetic) {
                            arithmetic.getMessage();
                        }
                        break;
                    default :
                        try {
                            odoDistance = UnitFormatter.milesToKm(odoValue / scale) ;

                        } catch (ArithmeticException arithmetic) {
                            arithmetic.getMessage();
                        }
                        break;
                }
            }
            if (serviceDueData.getOdoDistance() != odoDistance) {
                serviceDueData.setVin(vehicleInfo.getVin());
                serviceDueData.setOdoDistance(odoDistance);
                serviceDueData.setOdoUpdateTime(Calendar.getInstance().getTimeInMillis());
                dataRepository.saveBikeInfo(serviceDueData);
            } else  Logger.logInfo(logTag, "ODO Identical");
        } else  Logger.logInfo(logTag, "Else - odo");
    }

    /**
     * Undoes the registration made in the constructor.
     */
    public void unregisterListener() {
        protocol.unregisterOnJNIEventListener();
    }

    /**
     * The range, mileage, service, odometer and market handlers each treat a non-null result as
     * the condition for storing anything.
     */
    public VinDetail decodeVin(String vin) {
        return vinDecoder.lookupVinDetail(vin);
    }

    /**
     * Used for rides not marked planned. It sets the ride id on the tracking model, then clears
     * the held session, sets the id to -1 and empties the stored response, and opens the ride
     * screen after delayMs. The current activity must be the main activity or the cast throws, and
     * new Handler() needs a looper on the calling thread.
     */
    private void handleRideEntity(RideDetailsEntity ride) {
        AppPreferences preferences = new AppPreferences((MaximusMainActivity) app.getCurrentActivity());
        ride.getTitle();
        rideUiManager.setRideId((int) ride.getRide_id());

        RideSessionHolder.clearCurrentRide();
        rideUiManager.setRideId(-1);
        preferences.setResponse("");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRideToUi(ride);
            }
        }, delayMs);


    }

    /**
     * Opens navigation destination 15 with the ride id as text and the ride title. A null ride
     * does nothing, and an exception from the navigator is only printed. The activity cast happens
     * before the try, so any other activity type throws out of the posted runnable.
     */
    private void sendRideToUi(RideDetailsEntity ride) {
        if (ride != null) {
            ScreenNavigator navigator = ((MaximusMainActivity) app.getCurrentActivity()).getScreenNavigator();
            try {
                Bundle bundle = new Bundle();
                bundle.putString("ride_id", String.valueOf(ride.getRide_id()));
                bundle.putString("ride_title", ride.getTitle());
                navigator.navigate(15, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a signed byte to 0..255: -1 becomes 255, -56 becomes 200, and 100 stays 100.
     */
    private int toUnsigned(byte value) {
        int unsigned = value;
        return unsigned < 0 ? unsigned + 256 : unsigned;
    }

    /**
     * Runs on this thread for event code 1; a null device is ignored. Session caches are seeded
     * first so the first readings on the new link are saved. A failure to create the socket, or a
     * failed connect, posts SPP_CONNECT_FAILED; a failed connect also closes the socket. After a
     * successful connect, the connection thread starts and a helper thread decides the outcome one
     * second later.
     */
    private void connectDevice(BluetoothDevice device) {
        if (device != null) {
            initSessionData();
            this.device = device;
            try {
                BluetoothSocket tSocket = device.createRfcommSocketToServiceRecord(BluetoothServiceManager.SPP_UUID);
                socket = tSocket;
            } catch (IOException e) {
                e.printStackTrace();
                FileLogger2.logInfo("SPP_CONNECT", e.getMessage());
                replyHandler.obtainMessage(1, BluetoothServiceManager.ConnectionEvent.SPP_CONNECT_FAILED.name()).sendToTarget();
                return;
            }
            try {
                // connect blocks this looper thread until it succeeds or fails, so events queued
                // meanwhile wait behind it.
                socket.connect();
                // The connection thread receives both handlers; the reply handler it gets is the
                // one current at this moment.
                connectionThread = new ConnectionThread(socket, replyHandler, eventHandler);
                connectionThread.start();

                // Give the bike time to report its VIN before confirming the connection
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sleeping here rather than on the looper keeps events handled during
                            // the wait.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The VIN is present only if onVinInfo stored a decodable 17-character
                        // VIN. Otherwise sendConnectFailed cancels the connection thread and
                        // reports failure.
                        if (vehicleInfo != null && vehicleInfo.getVin() != null && !vehicleInfo.getVin().isEmpty()) {
                            Logger.logInfo(logTag, "Vin received");
                            SecurePrefs.getInstance().saveDeviceInfo(device.getName(), device.getAddress(), true, true, "".getBytes());

                            replyHandler.obtainMessage(1, BluetoothServiceManager.ConnectionEvent.SPP_CONNECT_SUCCESS.name()).sendToTarget();
                        } else {
                            Logger.logInfo(logTag, "Vin not received");
                            sendConnectFailed();
                        }
                    }
                }).start();


            } catch (IOException e) {
                e.printStackTrace();
                replyHandler.obtainMessage(1, BluetoothServiceManager.ConnectionEvent.SPP_CONNECT_FAILED.name()).sendToTarget();
                try {
                    socket.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                return;
            }
        }
    }

}
