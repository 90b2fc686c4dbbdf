package uk.co.galdedex.mytriumph.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;
import com.meldevo.app.communication.cmmunication_service.CommunicationService;
import com.meldevo.app.communication.communication_protocol.CommandDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.HandlebarDisplay;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;

/**
 * Runs the app as a rider does, from the launcher, for the tests: the host's part (starting the
 * screens the app asks for, handing a bound service its binder) and the rider's (typing, tapping).
 * The stand-in server must be running.
 */
public final class LauncherRun {

    /**
     * Holds only static helpers.
     */
    private LauncherRun() {
    }

    /** The launcher's intent, the splash screen and the screen it moves on to, past a first launch's tutorial. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // A process has one Application; Robolectric makes one a test, and the app's network
        // check would still ask an earlier test's.
        NetworkUtils.getInstance(app);
        // So would the view models that lifecycle's shared factory makes, and the app's database
        // still be an earlier test's (a launch in the same test opens the same file again).
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MeldaNiaRoomDataBase.class, "instance", null);
        // Nor may the display link that an earlier test's main screen started run on: the main
        // screen starts its own.
        BluetoothServiceManager link = BluetoothServiceManager.getInstance();
        // Threads are stopped only when the earlier link has a service. The singleton is cleared
        // either way, so the next main screen makes a new one.
        if (link != null && ReflectionHelpers.getField(link, "service") != null) {
            ((CommunicationService) ReflectionHelpers.getField(link, "service")).stopThreads();
        }
        ReflectionHelpers.setStaticField(BluetoothServiceManager.class, "instance", null);
        // Nor the display protocol, which the app sets up once, when it starts.
        if (CommandDispatcher.peekInstance() != null) {
            // The earlier dispatcher is released before the app sets the protocol up again below.
            CommandDispatcher.peekInstance().release();
        }
        ((MyTriumphApp) app).initCommProtocol(app);
        // Nor the navigation session, with the navigation service an earlier test bound.
        ReflectionHelpers.setStaticField(JourneyManager.class, "instance", null);
        // The launch intent opens the splash screen.
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Three seconds of main-looper time run, so the splash screen moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity next = next(splash);
        // The tutorial comes only on a first launch. Skipping it leads on to the next screen.
        if (next instanceof TutorialIfoActivity) {
            next.findViewById(R.id.btn_skip).performClick();
            next = next(next);
        }
        return next;
    }

    /** Types the account into the sign-in screen, taps Log in and follows to the screen it opens. */
    public static Activity signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.input_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Permission requests start with no component, so the wait holds out for an app screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().getComponent() != null);
        return next(login);
    }

    /** A rider the stand-in holds, with a mapped connectivity unit, signed in from the launcher. */
    public static MaximusMainActivity signedInRider(String email) throws Exception {
        // The rider is added before the launch. The password matches the one signed in with below.
        StandInServer.start().backend().addRider(email, "Secret-123", "Ann Rider", "35012345");
        return (MaximusMainActivity) signIn(launch(), email, "Secret-123");
    }

    /** A new rider signed up from the launcher through the sign-up form, on the welcome screen. */
    public static MaximusLoginActivity signedUp(String email) {
        MaximusLoginActivity login = (MaximusLoginActivity) launch();
        login.findViewById(R.id.tv_login_sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signUp(login, "Ann Rider", email);
        // 18 is the top fragment id on the welcome screen. The assertion turns a timeout into a
        // failure showing the id reached.
        waitFor(() -> login.getFragmentHelper().getTopFragId() == 18);
        assertEquals(18, login.getFragmentHelper().getTopFragId());
        return login;
    }

    /** Types a name, an email and a password into the sign-up form and taps Continue. */
    public static void signUp(MaximusLoginActivity login, String name, String email) {
        ((EditText) login.findViewById(R.id.input_name)).setText(name);
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText("Secret-123");
        // The password is always "Secret-123", the same one signedInRider and BackendApiTest use.
        login.findViewById(R.id.continue_).performClick();
    }

    /** Opens a drawer entry of the main screen, as the rider taps it. */
    public static void openFromDrawer(MaximusMainActivity main, int item) {
        // The listener is called directly; the drawer itself is never opened.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen an activity asked for, as the host does. */
    public static Activity next(Activity from) {
        Intent intent = nextScreen(from);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return start(intent);
    }

    /** The next of the app's screens that an activity asked for, past the host's permission requests. */
    public static Intent nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents with no component are the host's permission requests and are skipped. The result
        // is null when none are left.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The handlebar display with this VIN, bonded to the phone and switched on. */
    public static HandlebarDisplay displayOn(String vin) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The display has a fixed address. It is named and bonded so the app finds it among the
        // bonded devices.
        BluetoothDevice device = adapter.getRemoteDevice(HandlebarDisplay.ADDRESS);
        shadowOf(device).setName(HandlebarDisplay.NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        shadowOf(adapter).setEnabled(true);
        return HandlebarDisplay.switchOn(vin);
    }

    /** Lets the main looper and the app's network threads run until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The loop runs at most 600 rounds of 50 ms looper time plus 50 ms real time. On a timeout
        // it returns quietly, and callers assert afterwards.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is kept set for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static Activity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Only the main screen binds the service, so only it gets a binder handed over.
        if (MaximusMainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // The main screen binds CommunicationService; the host hands over the binder its onBind returns.
            CommunicationService service = Robolectric.buildService(CommunicationService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CommunicationService.class),
                    service.onBind(null));
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The looper is idled so work the new screen posted while starting has run before it
            // is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // An intent naming an unknown class fails the test.
            throw new AssertionError(e);
        }
    }
}
