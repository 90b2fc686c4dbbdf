/*
 * Runs the first-launch tutorial: a ViewPager of three layouts with a dot indicator and a title
 * per page. On the last page the skip button gives way to a done button. Both buttons go to the
 * login screen and clear the first-launch flag. onCreate also builds a FragmentLauncher with this
 * activity as listener when the network is up. It also removes the Bluetooth bond of the first
 * paired device whose name contains "MeldaNia". The page position indexes layouts, titles and both
 * dot colour arrays alike, so all four need an entry for every page.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.app.ActionBar;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.adapters.ImagePagerAdapter;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.fragments.FragmentLauncher;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.core.managers.FirstLaunchPrefs;

public class TutorialIfoActivity extends AppCompatActivity implements FragmentLauncher.Listener
{

	private ViewPager viewPager;
	private LinearLayout dotsLayout;
	private ImagePagerAdapter pagerAdapter;
	private Button skipButton;
	private Button doneButton;
	private TextView titleView;

	private TextView[] dots;
	private int[] layouts;
	/**
	 * Filled in bindViews in page order; bindViews must run only once, since each call appends
	 * three more entries.
	 */
	private List<String> titles = new ArrayList<>();

	private void bindViews()
	{
		ActionBar ab = getActionBar();
		viewPager = findViewById(R.id.view_pager);
		dotsLayout = findViewById(R.id.layoutDots);
		skipButton = findViewById(R.id.btn_skip);
		doneButton = findViewById(R.id.btn_done);
		final Toolbar toolbar = findViewById(R.id.toolbar_tutorial);
		titleView = findViewById(R.id.tv_actionbar_tutorial_title);

		titles.add("track_your_achievements");
		titles.add("track_your_bike_health");
		titles.add("theft_and_location_alert");
	}

	/**
	 * Finishing keeps the back key on the login screen from returning to the tutorial.
	 */
	private void finishToLogin()
	{
		startActivity(new Intent(TutorialIfoActivity.this, MaximusLoginActivity.class));
		FirstLaunchPrefs.getInstance(this).setFirstTimeLaunch(false);
		this.finish();

	}

	/**
	 * @brief removeMaximusBond method to un pair the maximus device
	 */
	private boolean removeMaximusBond()
	{
		// Returns true right after removeBond is invoked on the first matching device, so later
		// matches keep their bond. It returns false when there is no adapter, no match, or a
		// reflection failure.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter != null)
		{
			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
			if (pairedDevices != null)
			{
				for (BluetoothDevice bluetoothDevice : pairedDevices)
				{
					// getName() can return null for a bonded device, so it is checked before
					// use.
					String deviceName = bluetoothDevice.getName();
					if (deviceName != null && deviceName.contains("MeldaNia"))
					{
						try
						{
							// removeBond is not in the public BluetoothDevice API, so it is looked
							// up and invoked by reflection; any exception, such as a missing
							// method, is logged and reported as false.
							Method method = bluetoothDevice.getClass().getMethod("removeBond",
									(Class[]) null);
							method.invoke(bluetoothDevice, (Object[]) null);
							return true;
						}
						catch (final Exception e)
						{
							Logger.logDebug("Removing", "Failed" + e.getMessage());
							return false;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// From API 21 the layout extends under the status bar while keeping stable insets.
		if (Build.VERSION.SDK_INT >= 21)
		{
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		setContentView(R.layout.activity_tutorial_info);
		bindViews();
		// Set after bindViews but before updateDots(0), which reads layouts.length.
		layouts = new int[]
				{R.layout.lay_tutorial_one, R.layout.lay_tutorial_two, R.layout.lay_tutorial_three};
		pagerAdapter = new ImagePagerAdapter(this, layouts);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		// Page 0 is drawn here because the listener fires only on later page changes.
		updateDots(0);
		if (NetworkUtils.isNetworkAvailable())
		{
			FragmentLauncher.Builder builder = FragmentLauncher.builder(this);
			builder.setListener(this);
			builder.build();
		}

		skipButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishToLogin();
			}
		});

		doneButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishToLogin();
			}
		});

		removeMaximusBond();
	}

	/**
	 * @param position
	 * @return void
	 * @brief updateDots method to update the dot indicator text color
	 */
	private void updateDots(int position)
	{
		// The dot views are rebuilt from scratch on every page change rather than recoloured in
		// place.
		dots = new TextView[layouts.length];

		int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
		int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

		dotsLayout.removeAllViews();
		for (int i = 0; i < dots.length; i++)
		{
			dots[i] = new TextView(this);
			dots[i].setText(Html.fromHtml("&#8226;"));
			dots[i].setTextSize(35);
			// Every dot takes the current page's inactive colour, then the current dot gets its
			// active colour. With position 1, all three dots get colorsInactive[1] and dots[1]
			// gets colorsActive[1].
			dots[i].setTextColor(colorsInactive[position]);
			dotsLayout.addView(dots[i]);
		}

		if (dots.length > 0)
			dots[position].setTextColor(colorsActive[position]);

		// An empty title leaves the previous page's text showing.
		if (!TextUtils.isEmpty(titles.get(position)))
			titleView.setText(titles.get(position).toString());
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{

		@Override public void onPageSelected(int position)
		{
			updateDots(position);
			// With three layouts this is position 2, the only page showing done instead of skip.
			if (position == layouts.length - 1)
			{
				skipButton.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
			}
			else
			{
				skipButton.setVisibility(View.VISIBLE);
				doneButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int first)
		{
		}

		@Override
		public void onPageScrolled(int i, float v, int i2)
		{
		}
	};
}
