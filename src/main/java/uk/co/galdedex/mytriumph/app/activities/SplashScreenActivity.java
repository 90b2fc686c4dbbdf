/*
 * Each launch first prepares app-wide state: it clears the syncing flag, sets up storage
 * directories and loads first-launch preferences. Only then is the delayed redirect scheduled. The
 * redirect runs on a Handler bound to the main thread's looper, reads the first-launch flag and
 * then clears it, so the tutorial path is taken once. onNewIntent only logs the extras of an
 * intent delivered to a running instance and schedules no redirect.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.StorageDirs;
import uk.co.galdedex.mytriumph.core.managers.FirstLaunchPrefs;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

/**
 * Shows the splash layout for two seconds, then opens the tutorial on the first launch and the
 * login screen on later ones.
 */
public class SplashScreenActivity extends AppCompatActivity
{
	private static String TAG = SplashScreenActivity.class.getSimpleName();
	private FirstLaunchPrefs sessionManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		BikeConstants.isSyncing = false;
		AppPreferences s = new AppPreferences(this);
		setContentView(R.layout.activity_splash_screen_triumph);
		Locale.getDefault();
		Logger.logInfo("Locale", "L" + getResources().getConfiguration().locale.getCountry());
		StorageDirs.init(this);
		sessionManager = FirstLaunchPrefs.getInstance(this);
		scheduleLoginRedirect(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Logger.logVerbose(TAG, "onNewIntent() called.");
		if (intent != null && intent.getExtras() != null && intent.getExtras().size() > 0)
		{
			Logger.logInfo(TAG, "Received extras in onNewIntent()");
			Bundle bundle = intent.getExtras();
			for (String key : bundle.keySet())
			{
				// Bundle.getString gives null for values that are not strings, so such extras are
				// logged as null.
				Logger.logInfo(TAG, "Extra '" + key + "': '" + bundle.getString(key) + "'");
			}
		}
	}

	/**
	 * The intent argument is not read.
	 */
	private void scheduleLoginRedirect(Intent i_ )
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The flag is read while building the intent, before setFirstTimeLaunch(false)
				// below, so a first launch still routes to the tutorial.
				Intent i = new Intent(SplashScreenActivity.this, sessionManager.isFirstTimeLaunch()
						? TutorialIfoActivity.class : MaximusLoginActivity.class);
				sessionManager.setFirstTimeLaunch(false);
				startActivity(i);
				// Finishing removes the splash from the back stack, so pressing back on the next
				// screen does not return here.
				finish();
			}
		}, 2000);
	}
}
