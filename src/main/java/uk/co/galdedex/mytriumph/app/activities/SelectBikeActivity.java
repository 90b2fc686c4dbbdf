/*
 * Hosts the bike-selection screens and returns the chosen bike to its caller. onCreate sets the
 * toolbar as action bar, then handleIntentAction reads the "data" extra and adds fragment 52. It
 * passes action_request 2 for "ADD_BIKE_ONBOARDING", which also registers this activity as
 * BluetoothServiceManager listener, and 1 for "SELECT_BIKE". Fragments reach back through
 * getFragmentNavigator or getNavigator and close the activity with finishWithBikeResult. During
 * onboarding the back key leads to MaximusMainActivity; otherwise it just finishes.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;
import com.meldevo.app.communication.cmmunication_service.ServiceListener;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.fragments.MaximusUIFragHandler;

public class SelectBikeActivity extends AppCompatActivity implements ServiceListener
{
	private MaximusUIFragHandler fragmentNavigator = null;
	String action = null;
	Toolbar toolbar;
	ActionBar actionBar;

	private BluetoothServiceManager bikeCommService;

	/**
	 * The caller reads the three extras under the keys "bike_seletion_status", "bike_vin" and
	 * "bike_model_image"; resultCode is passed through unchanged.
	 */
	public void finishWithBikeResult(int resultCode, boolean bikeSelected, String selBikeVin, String selBikeImgURL)
	{
		Intent bikeSelectionIntent = new Intent();
		bikeSelectionIntent.putExtra("bike_seletion_status", bikeSelected);
		bikeSelectionIntent.putExtra("bike_vin", selBikeVin);
		bikeSelectionIntent.putExtra("bike_model_image", selBikeImgURL);
		setResult(resultCode, bikeSelectionIntent);
		finish();
	}

	private void handleIntentAction()
	{
		// With no extras the second test also yields null, so action is read only when extras
		// exist and stays null otherwise.
		if (getIntent().getExtras() != null || getIntent().getStringExtra("data") != null)
		{
			action = getIntent().getStringExtra("data");
		}

		// Matching is case-insensitive; an absent action, "{}" or any other unmatched string adds
		// no fragment, leaving the container empty.
		if (action != null && !action.equalsIgnoreCase("{}"))
		{
			if (action.equalsIgnoreCase("ADD_BIKE_ONBOARDING"))
			{
				actionBar.setDisplayShowTitleEnabled(false);
				bikeCommService = BluetoothServiceManager.getInstance();
				bikeCommService.setListener(this);
				bikeCommService.updateNotificationText();
				Bundle args = new Bundle();
				args.putInt("action_request",2);
				fragmentNavigator.addFragWithArgs(52,args);
			} else if (action.equalsIgnoreCase("SELECT_BIKE"))
			{
				setActionBarShown(Boolean.TRUE);
				Bundle args = new Bundle();
				args.putInt("action_request",1);
				fragmentNavigator.addFragWithArgs(52,args);
			}
		}
	}

	/**
	 * Passing false hides the up arrow but leaves the title setting as it was.
	 */
	public void setActionBarShown(boolean canShow)
	{
		if(canShow)
		{
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_white);
		}
		else
		{
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
	}

	public MaximusUIFragHandler getFragmentNavigator()
	{
		return fragmentNavigator;
	}

	public MaximusUIFragHandler getNavigator()
	{
		return fragmentNavigator;
	}

	/**
	 * finish() does not stop this method, so the main activity is still started while this screen
	 * leaves the back stack.
	 */
	public void openMainActivity()
	{
		Intent i = new Intent(this, MaximusMainActivity.class);
		finish();
		startActivity(i);
	}
	@Override
	public void onBackPressed()
	{
		if (action != null && !action.equalsIgnoreCase("{}"))
		{
			if (action.equalsIgnoreCase("ADD_BIKE_ONBOARDING"))
			{
				openMainActivity();
			}
			else
			{
				finish();
			}
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Passing null instead of savedInstanceState means the fragment manager restores nothing,
		// and handleIntentAction builds the screen afresh.
		super.onCreate(null);
		setContentView(R.layout.select_bike_activity_layout);
		fragmentNavigator = new MaximusUIFragHandler(getSupportFragmentManager(), R.id.fragment_root);
		toolbar =  findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// actionBar must be set before handleIntentAction, which uses it on both action paths.
		actionBar =  getSupportActionBar();
		handleIntentAction();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// The up arrow finishes without a result, unlike the back key, which opens the main
		// activity during onboarding.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConnectionUpdated()
	{

	}

	@Override
	public void onBluetoothOff()
	{

	}

	@Override
	public void onBluetoothOn()
	{

	}

	@Override
	public void onRefreshRequested()
	{

	}
}
