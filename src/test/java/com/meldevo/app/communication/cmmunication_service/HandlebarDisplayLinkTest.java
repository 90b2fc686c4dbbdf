package com.meldevo.app.communication.cmmunication_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Collections;

import com.meldevo.app.communication.communication_protocol.CommandDispatcher;

import standin.HandlebarDisplay;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.receiver.TimechangeAlarmReceiver;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.fragments.MaximusUIFragHandler;
import uk.co.galdedex.mytriumph.ride.RideSessionHolder;
import uk.co.galdedex.mytriumph.rideplanner.DataRepository;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;

/**
 * The Bluetooth SPP link to the handlebar display and the display protocol path, through the app's
 * own service, state machine and link, against the display stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlebarDisplayLinkTest {

    private static final String VIN = "SMTD44GF6KT123456";

    private MyTriumphApp app;
    private HandlebarDisplay display;
    private BluetoothDevice device;
    private MaximusMainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void bondTheDisplayAndSignIn() throws Exception {
        app = MyTriumphApp.getInstance();
        // The Bluetooth calls guarded by this permission are only allowed once it is granted on
        // the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(HandlebarDisplay.ADDRESS);
        shadowOf(device).setName(HandlebarDisplay.NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        shadowOf(adapter).setEnabled(true);
        display = HandlebarDisplay.switchOn(VIN);
        // The signed-in main screen is kept for the test that checks which screen is on top.
        main = LauncherRun.signedInRider("ann@example.com");
    }

    @After
    public void switchOff() throws InterruptedException {
        // Bluetooth goes off first, so the link settles without looking for the display again
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        display.switchOff();
        // Waiting for the notification to return to its connect message shows the link has ended
        // before the service manager singleton is released.
        awaitNotification(app.getString(R.string.str_foreground_notification_connect_msg));
        BluetoothServiceManager.getInstance().release();
        // one app per process: the next test's app makes its own dispatcher
        CommandDispatcher.peekInstance().release();
    }

    /** The display connects as the phone's headset: the app's ready state waits for that. */
    private void displayInReach(int headsetState) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, headsetState);
    }

    /** Turns the phone's Bluetooth off or on; going off ends the link to the display, as the radio does. */
    private void bluetooth(int state) {
        // Only STATE_ON enables the shadow adapter; any other state, such as STATE_TURNING_ON,
        // leaves it off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON);
        // The broadcast tells the app's receivers about the change, while the shadow flag is what
        // later isEnabled calls read.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        if (state == BluetoothAdapter.STATE_OFF) {
            display.drop();
        }
    }

    private String notificationText() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the text of the notification with id 2000, which the tests follow. String.valueOf
        // turns a missing text into "null", so a comparison simply fails instead of throwing.
        return String.valueOf(shadowOf(notifications).getNotification(2000).extras.getCharSequence("android.text"));
    }

    private void awaitNotification(String text) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms, about 10 s. Each round idles the main looper so work
        // the link posted there runs, and the final assert reports the text actually shown if it
        // never matched.
        for (int i = 0; i < 200 && !notificationText().equals(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, notificationText());
    }

    @Test
    public void connectsToTheBondedDisplayOnceItReportsTheVin() throws Exception {
        displayInReach(BluetoothProfile.STATE_CONNECTED);
        awaitNotification("Connected to " + HandlebarDisplay.NAME);
        assertEquals(VIN, BluetoothServiceManager.getInstance().getVin());
        // A single connection shows the app linked at its first try, with no retries.
        assertEquals(1, display.connections());
    }

    @Test
    public void aDisplayWithABadVinIsRefusedUntilTheRightOneComesInReach() throws Exception {
        // The same VIN with a wrong check digit: the app drops the link and tries again.
        display = HandlebarDisplay.switchOn("SMTD44GF0KT123456");
        displayInReach(BluetoothProfile.STATE_CONNECTED);
        // Waits up to 1800 rounds of 50 ms, about 90 s, for at least 8 connections: the app must
        // keep reconnecting after each refusal.
        for (int i = 0; i < 1800 && display.connections() < 8; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(display.connections() >= 8);
        display = HandlebarDisplay.switchOn(VIN);
        awaitNotification("Connected to " + HandlebarDisplay.NAME);
        assertEquals(VIN, BluetoothServiceManager.getInstance().getVin());
    }

    @Test
    public void theBacklightFollowsTheTimeOfDayOnceTheLinkIsUp() throws Exception {
        displayInReach(BluetoothProfile.STATE_CONNECTED);
        awaitNotification("Connected to " + HandlebarDisplay.NAME);
        assertEquals("cp_set_backlight_control_mode|0", display.awaitReceived("cp_set_backlight_control_mode", 5000));
        assertNotNull(display.awaitReceived("cp_set_backlight_mode", 5000));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = null;
        // Keeps the last scheduled alarm whose saved intent targets TimechangeAlarmReceiver. The
        // assertion below needs at least one such alarm, due after now.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(TimechangeAlarmReceiver.class.getName())) {
                next = alarm;
            }
        }
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void aNavigationInstructionReachesTheDisplay() throws Exception {
        displayInReach(BluetoothProfile.STATE_CONNECTED);
        awaitNotification("Connected to " + HandlebarDisplay.NAME);
        JourneyManager.getInstance(app).getSettings().sendInstruction(1, "Turn left onto High St");
        assertEquals("cp_heading_instructions|22|1|Turn left onto High St",
                display.awaitReceived("cp_heading_instructions", 5000));
    }

    @Test
    public void theLinkComesBackAfterTheDisplayDropsItAndAfterBluetoothOffAndOn() throws Exception {
        displayInReach(BluetoothProfile.STATE_CONNECTED);
        awaitNotification("Connected to " + HandlebarDisplay.NAME);
        // Two displays linked before and no longer bonded are saved ahead of this one.
        for (String address : new String[]{"00:11:22:33:44:01", "00:11:22:33:44:02"}) {
            BtDeviceEntity saved = new BtDeviceEntity();
            saved.setBtDeviceAdd(address);
            saved.setBtDeviceName(HandlebarDisplay.NAME);
            MeldaNiaRoomDataBase.getInstance(app).getFavouriteDao().insert(saved);
        }
        displayInReach(BluetoothProfile.STATE_DISCONNECTED);
        display.drop();
        awaitNotification(app.getString(R.string.str_foreground_notification_connect_msg));
        displayInReach(BluetoothProfile.STATE_CONNECTED);
        awaitNotification("Connected to " + HandlebarDisplay.NAME);
        bluetooth(BluetoothAdapter.STATE_OFF);
        awaitNotification(app.getString(R.string.str_foreground_notification_connect_msg));
        bluetooth(BluetoothAdapter.STATE_ON);
        awaitNotification("Connected to " + HandlebarDisplay.NAME);
        // One connection for the first link, one after the drop and one after Bluetooth came back
        // on. The count stays at 3 even with the two saved, unbonded displays ahead in the list.
        assertEquals(3, display.connections());
    }

    @Test
    public void theDisplaysNavigationStopButtonEndsTheCurrentRide() throws Exception {
        displayInReach(BluetoothProfile.STATE_CONNECTED);
        awaitNotification("Connected to " + HandlebarDisplay.NAME);
        // A ride record with the current-ride status, plus a current ride in the session holder,
        // gives the stop event a ride to end.
        RideDetailsEntity ride = new RideDetailsEntity();
        ride.setRide_id(7);
        ride.setTitle("Coast run");
        ride.setBiker_status(BikeConstants.currentRideId);
        MeldaNiaRoomDataBase.getInstance(app).getRideDetailsDao().insert(ride);
        RideSessionHolder.setCurrentRide(new RideInformation());

        display.raise("onNavStartStopEvent", 1);
        MaximusUIFragHandler screens = (MaximusUIFragHandler) main.getScreenNavigator();
        // idleFor advances the main looper's clock by 50 ms each round, so delayed work also runs.
        // It waits up to 100 rounds, about 5 s, for top fragment id 15.
        for (int i = 0; i < 100 && screens.getTopFragId() != 15; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(15, screens.getTopFragId());
        assertNull(RideSessionHolder.getCurrentRide());
    }

    @Test
    public void theRangeTheDisplayReportsIsStoredForTheBike() throws Exception {
        displayInReach(BluetoothProfile.STATE_CONNECTED);
        awaitNotification("Connected to " + HandlebarDisplay.NAME);
        display.raise("onRangeToEmptyInfoEvent", 2345, 1, 10);
        DataRepository bikeData = new DataRepository(app);
        // Polls the repository for up to 100 rounds of 50 ms; this wait only sleeps and never
        // idles the main looper.
        for (int i = 0; i < 100 && bikeData.getRangeById(VIN) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(234.5, bikeData.getRangeById(VIN).getBikeRangeToEmpty(), 0.001);
    }
}
