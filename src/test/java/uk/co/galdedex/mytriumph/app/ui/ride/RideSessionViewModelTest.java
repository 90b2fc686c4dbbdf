package uk.co.galdedex.mytriumph.app.ui.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;
import com.meldevo.app.communication.communication_protocol.CommandDispatcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Year;
import java.util.Collections;
import java.util.Map;

import standin.HandlebarDisplay;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.AppLogSync.BetaLogSync;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.SearchViaPointsActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.InlineRoomRule;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;
import uk.co.galdedex.mytriumph.app.navigation.DMService;
import uk.co.galdedex.mytriumph.app.offline_framework.UploadLogFileService;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.PlanRideActivity;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** The end of a navigation ride (J63): the navigation engine's log goes to cloud storage. */
@RunWith(RobolectricTestRunner.class)
public class RideSessionViewModelTest {

    @Rule
    public final InlineRoomRule room = new InlineRoomRule();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theEngineLogOfANavigationRideIsUploadedAfterStopAndDeleted() throws Exception {
        String vin = "SMTD40HF5LT123456";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(HandlebarDisplay.ADDRESS);
        shadowOf(device).setName(HandlebarDisplay.NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        shadowOf(adapter).setEnabled(true);
        HandlebarDisplay display = HandlebarDisplay.switchOn(vin);
        try {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(53.8);
            here.setLongitude(-1.55);
            here.setTime(System.currentTimeMillis());
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
            MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
            shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
            LauncherRun.waitFor(() -> vin.equals(BluetoothServiceManager.getInstance().getVin()));
            LauncherRun.waitFor(() -> !MeldaNiaRoomDataBase.getInstance(app).getBikeDetailDao().getAllBikes().isEmpty());
            // Ride now waits for the app to have recorded the display's link too.
            LauncherRun.waitFor(() -> MeldaNiaRoomDataBase.getInstance(app).getFavouriteDao().getAll().stream()
                    .anyMatch(BtDeviceEntity::isSppConnectionStatus));

            // A destination searched for, its route, and Ride now past the battery notice.
            main.findViewById(R.id.src_planride_destination).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent toSearch = shadowOf(main).getNextStartedActivity();
            SearchViaPointsActivity search = Robolectric.buildActivity(SearchViaPointsActivity.class, toSearch).setup().get();
            ((EditText) search.findViewById(R.id.src_planride_searchlocation)).setText("Harrogate");
            RecyclerView results = search.findViewById(R.id.rv_search_results);
            LauncherRun.waitFor(() -> results.getChildCount() > 0);
            View row = results.getChildAt(0);
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            results.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            results.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            LauncherRun.waitFor(() -> shadowOf(search).getResultIntent() != null);
            shadowOf(main).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            PlanRideActivity planner = Robolectric.buildActivity(PlanRideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            LauncherRun.waitFor(() -> ((TextView) planner.findViewById(R.id.tv_distance_info)).length() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            planner.findViewById(R.id.btn_planride_ridenow).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog notice = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).reduce((a, b) -> b).get();
            ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            LauncherRun.waitFor(() -> shadowOf(planner).peekNextStartedActivity() != null);

            // The main screen's ride screen binds the navigation service; the engine logs the ride.
            DMService navigation = Robolectric.buildService(DMService.class).create().get();
            // As Android, the host tells a connection of a lost service only, not of an unbinding.
            shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DMService.class),
                    navigation.onBind(new Intent(app, DMService.class)));
            ReflectionHelpers.callInstanceMethod(main, "onNewIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, LauncherRun.nextScreen(planner)));
            LauncherRun.waitFor(() -> DMService.navigator != null && main.findViewById(R.id.btnStopRideProgress) != null
                    && main.findViewById(R.id.btnStopRideProgress).isShown());
            long rideId = SecurePrefs.getInstance().getUserProfile().getRideId();
            main.findViewById(R.id.btnStopRideProgress).performClick();
            JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            LauncherRun.waitFor(() -> jobs.getPendingJob(11) != null);
            File log = new File(app.getExternalCacheDir(), "navengine_" + rideId + ".log");
            assertTrue(log.exists());

            // The host runs the upload job when the network is there.
            UploadLogFileService upload = Robolectric.buildService(UploadLogFileService.class).create().get();
            upload.onStartJob(new JobParameters(null, null, 11, jobs.getPendingJob(11).getExtras(), null, null, 0, false, false, false, null, null, null));
            LauncherRun.waitFor(() -> shadowOf(upload).getIsJobFinished() && !log.exists());
            assertFalse(log.exists());
            StandInServer standIn = ReflectionHelpers.getStaticField(StandInServer.class, "instance");
            long bikerId = standIn.backend().bikerOf("ann@example.com").getLong("id");
            Map<String, byte[]> stored = ReflectionHelpers.getField(FirebaseStorage.getInstance(), "objects");
            String path = stored.keySet().stream().filter(p -> p.matches("gs://log-uploads\\.example/" + Year.now() + "/PRODUCTION/"
                    + bikerId + "/" + rideId + "-\\d{14}/P-" + bikerId + "-" + rideId + "-\\d{14}-NE\\.log")).findFirst().get();
            String text = new String(stored.get(path), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("navigation started") && text.contains("navigation stopped"));

            // Two minutes on, the app's own log follows, to the path the ride's end set for it.
            BetaLogSync appLog = Robolectric.buildService(BetaLogSync.class).create().get();
            appLog.onStartJob(new JobParameters(null, null, 2019, jobs.getPendingJob(2019).getExtras(), null, null, 0, false, false, false, null, null, null));
            LauncherRun.waitFor(() -> shadowOf(appLog).getIsJobFinished());
            assertTrue(stored.containsKey("gs://log-uploads.example/" + Year.now() + "/" + bikerId + "/" + rideId
                    + "-NE-ANDROID-" + LocalDate.now() + ".log"));
        } finally {
            shadowOf(adapter).setEnabled(false);
            display.switchOff();
            if (BluetoothServiceManager.getInstance() != null) {
                BluetoothServiceManager.getInstance().release();
            }
            if (CommandDispatcher.peekInstance() != null) {
                CommandDispatcher.peekInstance().release();
            }
        }
    }
}
