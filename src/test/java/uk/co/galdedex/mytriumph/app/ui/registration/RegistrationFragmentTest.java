package uk.co.galdedex.mytriumph.app.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;

/** The sign-in screen's links: terms and privacy (J08). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest {

    @Test
    public void termsAndPrivacyLinksEachShowTheirPolicyPage() throws Exception {
        MaximusLoginActivity login = (MaximusLoginActivity) LauncherRun.launch();
        int[] links = {R.id.tv_login_terms, R.id.tv_login_privacy};
        String[] pages = {"policy/termsandservice.html", "policy/privacy_policy.html"};
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(10, login.getFragmentHelper().getTopFragId());
            WebView page = login.findViewById(R.id.web_view);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(page).getLastLoadedUrl());
            login.getAssets().open(pages[i]).close();
            login.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
