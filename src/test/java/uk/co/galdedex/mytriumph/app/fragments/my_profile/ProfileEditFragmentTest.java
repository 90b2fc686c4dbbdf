/*
 * Robolectric tests that drive a signed-in rider's profile screen and check what reaches the
 * StandInServer backend. Before each test, the setup starts the server, adds a rider, signs in
 * through LauncherRun, and fires the reminder alarms. The first action of notification 200 then
 * reopens the running main activity on the profile. The fields backend, bikerId and main carry
 * that state into each test. The tests cover three flows: the edit/save toolbar toggle with bike
 * make and model lists and picked contacts; a gallery photo through the cropper; and phone
 * verification in MaximusLoginActivity. Results are read from the backend's private maps through
 * bikers and vehicles.
 */
package uk.co.galdedex.mytriumph.app.fragments.my_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;

import standin.Backend;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.BikeModelActivity;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** The profile opened from the emergency-contact reminder: edit, pick a bike, contacts and photo, verify the mobile, save. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditFragmentTest {

    /** The phone's contacts, as the contacts app's picker hands them over (the host's part). */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Rows handed to query by index: the trailing id of the picked URI selects the row, so id
         * 0 gives the first contact and id 1 the second. Any other id throws
         * ArrayIndexOutOfBoundsException.
         */
        static final String[][] CONTACTS = {{"Bo Rider", "07700 900123"}, {"Cy Rider", "+44 7700 900456"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor always has just the display-name and number columns, whatever projection
            // is asked for. Selection and sort order are ignored, so each query yields exactly one
            // row.
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(CONTACTS[(int) ContentUris.parseId(uri)]);
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded. The write and type methods below
         * do nothing, since the picker flow only queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Backend backend;
    private long bikerId;
    private MaximusMainActivity main;

    /**
     * The server is started before each test, but stopped only once, after the whole class.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** A rider signs in; the emergency-contact reminder's alarm fires and the rider taps its "set now". */
    @Before
    public void signInAndOpenTheProfileFromTheReminder() throws Exception {
        // start() returns the running server, whose backend the tests later read to check what the
        // profile saved.
        backend = StandInServer.start().backend();
        bikerId = backend.addRider("ann@example.com", "Secret-123", "Ann Rider", "35012345");
        main = (MaximusMainActivity) LauncherRun.signIn(LauncherRun.launch(), "ann@example.com", "Secret-123");
        openFromTheReminder(main);
    }

    /** The emergency-contact reminder's alarm fires and the rider taps its "set now": the profile opens. */
    public static void openFromTheReminder(MaximusMainActivity main) throws Exception {
        // Sends every alarm the app scheduled at sign-in, not only the emergency-contact one.
        // Idling the main looper afterwards lets the receivers post their notifications before
        // notification 200 is looked up.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Action 0 is the prompt's "set now". Sending its PendingIntent only records a started
        // activity, which nextScreen then takes.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(200)
                .actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent setNow = LauncherRun.nextScreen(main);
        // The main activity is already running, so the intent goes in through its protected
        // onNewIntent, called by reflection, instead of a new activity being built.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, setNow));
        shadowOf(Looper.getMainLooper()).idle();
        // The email field is filled from the signed-in profile, so text in it marks the profile as
        // loaded.
        LauncherRun.waitFor(() -> ((EditText) main.findViewById(R.id.edt_email_address)).getText().length() > 0);
    }

    @Test
    public void aPickedBikeAndTwoPhoneContactsAreSavedToTheBackend() throws Exception {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // In view mode only the edit item shows; performing it swaps edit for save, which the next
        // asserts check.
        assertTrue(shown(menu, R.id.action_edit_profile));
        assertFalse(shown(menu, R.id.action_save));

        menu.performIdentifierAction(R.id.action_edit_profile, 0);
        assertFalse(shown(menu, R.id.action_edit_profile));
        assertTrue(shown(menu, R.id.action_save));

        // The make list, then the models of the chosen make.
        main.findViewById(R.id.edt_bike_make).performClick();
        Intent makes = LauncherRun.nextScreen(main);
        // The make list is built as a real activity from the intent main started, so its result
        // can be routed back by hand.
        Activity makeList = Robolectric.buildActivity(BikeListActivity.class, makes).setup().get();
        // The list answers once it has loaded the models of each make: a tap before that gets none.
        LauncherRun.waitFor(() -> {
            tap(makeList, "Triumph");
            Intent next = shadowOf(makeList).peekNextStartedActivity();
            if (next != null && next.getStringArrayListExtra("contents") == null) {
                shadowOf(makeList).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        Intent models = LauncherRun.nextScreen(makeList);
        Activity modelList = Robolectric.buildActivity(BikeModelActivity.class, models).setup().get();
        tap(modelList, "Tiger 900");
        // Results are handed back up the chain in order: from the model list to the make list,
        // then from the make list to main. Activities built one by one here get no results
        // delivered between them.
        shadowOf(makeList).receiveResult(models, shadowOf(modelList).getResultCode(), shadowOf(modelList).getResultIntent());
        shadowOf(main).receiveResult(makes, shadowOf(makeList).getResultCode(), shadowOf(makeList).getResultIntent());
        assertEquals("Triumph", ((EditText) main.findViewById(R.id.edt_bike_make)).getText().toString());
        assertEquals("Tiger 900", ((EditText) main.findViewById(R.id.edt_bike_model)).getText().toString());

        // Two contacts from the phone's picker; the same one picked twice is kept once.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Ids 0, 0, 1 make the first contact picked twice. The provider maps them to Bo then Cy,
        // and that order is expected after the save.
        for (int contact : new int[] {0, 0, 1}) {
            main.findViewById(R.id.ib_top_contacts).performClick();
            Intent pick = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // withAppendedId puts the contact index at the end of the phone content URI, where
            // PhoneContacts.query parses it back out.
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact)));
        }

        // A mistyped email keeps the profile from being saved; once mended, Save sends it all.
        EditText email = main.findViewById(R.id.edt_email_address);
        email.setText("ann@");
        menu.performIdentifierAction(R.id.action_save, 0);
        // With the email "ann@" the save must not reach the backend, so the rider's
        // emergency_contacts stays empty.
        assertEquals(0, ((JSONObject) bikers(backend).get(bikerId)).getJSONArray("emergency_contacts").length());
        email.setText("ann@example.com");
        menu.performIdentifierAction(R.id.action_save, 0);
        // The vehicle id comes from the profile kept in SecurePrefs. The save reaches the backend
        // asynchronously, so the model is waited for before anything is read.
        long vehicleId = SecurePrefs.getInstance().getUserProfile().getVehicleId();
        LauncherRun.waitFor(() -> "Tiger 900".equals(((JSONObject) vehicles(backend).get(vehicleId)).optString("model")));

        JSONArray contacts = ((JSONObject) bikers(backend).get(bikerId)).getJSONArray("emergency_contacts");
        assertEquals(2, contacts.length());
        assertEquals("Bo Rider", contacts.getJSONObject(0).getString("name"));
        assertEquals("Cy Rider", contacts.getJSONObject(1).getString("name"));
        assertEquals("Tiger 900", ((JSONObject) vehicles(backend).get(vehicleId)).getString("model"));
        // After a save that succeeds, the toolbar is back in view mode with edit shown.
        assertTrue(shown(menu, R.id.action_edit_profile));
    }

    /** Whether the toolbar shows the item, once the menu is prepared again (on the next frame). */
    private static boolean shown(Menu menu, int item) {
        // Advancing the main looper 100 ms lets the invalidated menu be prepared again. Without
        // it, isVisible would still report the state from before the toggle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return menu.findItem(item).isVisible();
    }

    @Test
    public void aPickedAndCroppedPhotoIsUploaded() throws Exception {
        // A photo in the gallery, picked after the rider first backs out of the picker.
        File photo = new File(main.getCacheDir(), "gallery.png");
        // A 640x480 PNG is written so that the picker's result points to a real, decodable file.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first pass returns RESULT_CANCELED and the second RESULT_OK, with the same file each
        // time. So the crop intent taken next can only come from the accepted pick.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            main.findViewById(R.id.iv_edit_profile_pic).performClick();
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), result, new Intent().setData(Uri.fromFile(photo)));
        }
        Intent crop = LauncherRun.nextScreen(main);
        // The cropper is built from the app's crop intent; whatever result code and intent it
        // holds after setup are handed back to main.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload is asynchronous; a profile_image_url containing "/images/" marks the image
        // stored by the backend.
        LauncherRun.waitFor(() -> ((JSONObject) bikers(backend).get(bikerId)).optString("profile_image_url").contains("/images/"));
        assertTrue(((JSONObject) bikers(backend).get(bikerId)).optString("profile_image_url").contains("/images/"));
    }

    @Test
    public void theMobileNumberVerifiedFromTheProfileComesBackToIt() throws Exception {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit_profile, 0);
        // Clicking the phone field while editing starts the verification screen as its own
        // activity, which is then built from that intent.
        main.findViewById(R.id.edt_phone_number).performClick();
        Intent verification = LauncherRun.nextScreen(main);
        Activity login = Robolectric.buildActivity(MaximusLoginActivity.class, verification).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A number too short for the backend first, then the rider's own; its code arrives by SMS.
        for (String number : new String[] {"123", "7700900123"}) {
            ((EditText) login.findViewById(R.id.et_phone_number)).setText(number);
            // The button turns enabled again once a send has finished, so each number's request
            // completes before the next is typed. The backend must record no code for "123".
            login.findViewById(R.id.btn_send_otp).performClick();
            LauncherRun.waitFor(() -> login.findViewById(R.id.btn_send_otp).isEnabled());
        }
        assertNull(backend.otpSentTo("123"));
        // The SMS Retriever broadcast is built by hand. Status 0 is the success code, and the
        // message carries the code the backend recorded for the rider's number.
        Bundle sms = new Bundle();
        sms.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(0));
        sms.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + backend.otpSentTo("7700900123"));
        login.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(sms));
        TextView backToProfile = login.findViewById(R.id.btn_verified_otp);
        // The verify button's label changes to "BACK TO PROFILE" once the code from the SMS has
        // been accepted.
        LauncherRun.waitFor(() -> backToProfile.getText().toString().equals("BACK TO PROFILE"));

        backToProfile.performClick();
        // The login activity's result goes back to main by hand. Afterwards both the profile field
        // and the backend's phone_mobile1 hold the verified number.
        shadowOf(main).receiveResult(verification, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("7700900123", ((EditText) main.findViewById(R.id.edt_phone_number)).getText().toString());
        assertEquals("7700900123", ((JSONObject) bikers(backend).get(bikerId)).getString("phone_mobile1"));
    }

    /**
     * Binds every adapter position to a fresh row view and compares its bikeName text, so rows
     * need not be on screen. Every matching row is clicked; a name with no row clicks nothing.
     */
    private static void tap(Activity list, String name) {
        ListView rows = list.findViewById(R.id.content_list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(String.valueOf(rows.getAdapter().getView(i, null, rows).<TextView>findViewById(R.id.bikeName).getText()))) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
    }

    /**
     * The backend's private "bikers" map, read by reflection and keyed by rider id; callers cast
     * its values to JSONObject.
     */
    private static Map<?, ?> bikers(Backend backend) {
        return ReflectionHelpers.getField(backend, "bikers");
    }

    /**
     * The backend's private "vehicles" map, read the same way and keyed by vehicle id.
     */
    private static Map<?, ?> vehicles(Backend backend) {
        return ReflectionHelpers.getField(backend, "vehicles");
    }
}
