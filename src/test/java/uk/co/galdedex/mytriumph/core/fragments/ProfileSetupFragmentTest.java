/*
 * Signs in a rider whose account has no profile and walks the profile setup activity from start to
 * end. Saving with empty fields is refused with a toast. A gallery photo is then picked and passed
 * through the cropper, and the fields and riding-years spinner are filled. Saving sends the
 * profile to the StandInServer backend and the session before the main screen opens. The same
 * rider then opens the profile editor, turns on location sharing and saves, and the test waits for
 * the backend to record it. Activity results are fed back by hand through Robolectric shadows.
 */
package uk.co.galdedex.mytriumph.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusProfileActivity;
import uk.co.galdedex.mytriumph.app.fragments.my_profile.ProfileEditFragmentTest;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** Profile setup, with a picked photo, after the first sign-in of a rider with no profile yet, then the profile of this rider with no bike. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetupFragmentTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theTypedProfileReachesTheBackendAndTheSessionThenTheMainScreenOpens() throws Exception {
        StandInServer server = StandInServer.start();
        server.backend().addRider("bo@example.com", "Secret-123", "", null);
        Activity profile = LauncherRun.signIn(LauncherRun.launch(), "bo@example.com", "Secret-123");
        assertTrue(profile instanceof MaximusProfileActivity);

        // With every field empty, the save must be refused with the fill-in-all-details toast and
        // start no screen.
        profile.findViewById(R.id.btn_profile_setup_save).performClick();
        assertEquals(profile.getString(R.string.str_please_fill_in_all_details_error), ShadowToast.getTextOfLatestToast());
        assertNull(LauncherRun.nextScreen(profile));

        // A photo from the gallery, picked and cropped, shows in place of the placeholder.
        File photo = new File(profile.getCacheDir(), "gallery.png");
        // Writes a real 640 by 480 PNG into the cache, so the picked URI points at a file that can
        // be decoded.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView picture = profile.findViewById(R.id.iv_profile_setup_pic);
        // The click starts a picker activity, and its recorded intent is answered with the photo's
        // file URI as a successful result.
        picture.performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Receiving the picked photo makes the screen start the crop activity, whose intent is
        // taken from the recorded starts.
        Intent crop = LauncherRun.nextScreen(profile);
        // The cropper is built and set up on that intent, and its own result code and data are
        // handed back to the profile screen.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The shown drawable must be 480 wide, not the source's 640, so the placeholder has been
        // replaced by the image that came back from the crop step.
        assertEquals(480, picture.getDrawable().getIntrinsicWidth());

        type(profile, R.id.input_profile_title, "Ms");
        type(profile, R.id.input_profile_first_name, "Bo");
        type(profile, R.id.input_profile_last_name, "Rider");
        // The date is typed in the field's spaced form and must reach the backend as 01-02-1990,
        // as checked below.
        type(profile, R.id.input_profile_dob, "01 / 02 / 1990");
        type(profile, R.id.input_profile_country, "UK");
        ((Spinner) profile.findViewById(R.id.spin_profile_years_of_riding)).setSelection(2);
        profile.findViewById(R.id.btn_profile_setup_save).performClick();
        // The profile activity finishes once saving succeeds, so the test waits for that before
        // taking the next screen.
        LauncherRun.waitFor(() -> profile.isFinishing());
        MaximusMainActivity main = (MaximusMainActivity) LauncherRun.next(profile);

        JSONObject biker = server.backend().bikerOf("bo@example.com");
        assertEquals("Ms", biker.getString("title"));
        assertEquals("Bo", biker.getString("first_name"));
        assertEquals("Rider", biker.getString("last_name"));
        assertEquals("01-02-1990", biker.getString("date_of_birth"));
        assertEquals("UK", biker.getString("country"));
        assertEquals("THREEE_TO_FIVE", biker.getString("years_of_riding"));
        assertEquals("Bo", SecurePrefs.getInstance().getUserProfile().getFirstName());

        // The rider, who has no bike, opens the profile, edits it and saves it.
        ProfileEditFragmentTest.openFromTheReminder(main);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Edit mode must make the share-location switch visible before it is toggled.
        menu.performIdentifierAction(R.id.action_edit_profile, 0);
        View share = main.findViewById(R.id.sw_share_location);
        assertTrue(share.isShown());
        share.performClick();
        menu.performIdentifierAction(R.id.action_save, 0);
        // The save reaches the backend asynchronously, so the test polls the stored biker until
        // share_location is true.
        LauncherRun.waitFor(() -> sharesLocation(server));
        assertTrue(sharesLocation(server));
    }

    /**
     * Wraps the checked JSONException so the check can run inside the wait's lambda; optBoolean
     * gives false when the field is absent.
     */
    private static boolean sharesLocation(StandInServer server) {
        try {
            return server.backend().bikerOf("bo@example.com").optBoolean("share_location");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the field's text directly, with no focus change or key events.
     */
    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }
}
