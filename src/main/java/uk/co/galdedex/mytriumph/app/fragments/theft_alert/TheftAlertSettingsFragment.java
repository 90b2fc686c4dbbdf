/*
 * Inflates the settings layout. Once the activity exists, it reads the stored flag into the switch
 * and writes each toggle straight back, so the stored flag follows the switch.
 */
package uk.co.galdedex.mytriumph.app.fragments.theft_alert;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

/**
 * Theft-alert settings (fragment 34): one switch that turns theft alerts on or off, kept in the
 * "theft_alert" preferences. Back returns to the settings screen (fragment 30).
 */
public class TheftAlertSettingsFragment extends BaseFragment {

    /**
     * Kept from onCreateView because onActivityCreated, which runs after it, looks up the switch
     * inside it.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_theft_alert_settings, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity and navigator are inherited from BaseFragment; navigator must be set here
        // because onBackPressed2 uses it.
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        super.setupActionBar(activity, getString(R.string.str_theft_alert_caps));
        final SharedPreferences prefs = activity.getSharedPreferences("theft_alert", Context.MODE_PRIVATE);
        SwitchCompat alertSwitch = rootView.findViewById(R.id.sw_theft_alert);
        // An absent key reads as true, so alerts count as on until the rider turns them off. The
        // listener is attached after this call, so setting the initial state writes nothing.
        alertSwitch.setChecked(prefs.getBoolean("enabled", true));
        alertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() saves in the background without blocking the toggle.
                prefs.edit().putBoolean("enabled", isChecked).apply();
            }
        });
    }

    @Override
    public void onBackPressed2() {
        navigator.navigateTo(30);
    }
}
