/*
 * Battery-health landing screen: it reads the user session from SecurePrefs and shows the new-user
 * panel when the session's CM serial number is empty. Otherwise the tab bar swaps child screen 32
 * or 33 into R.id.fragment_battery_root through the navigator. onActivityCreated fixes the order:
 * resolve activity and navigator, load the session, bind views, register the listener, then call
 * onTabSelected by hand for the tab already selected. Back returns to screen 0.
 */
package uk.co.galdedex.mytriumph.ui.battery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

/**
 * This page is to induct first time user who have not yet gone through the battery health check up.
 */
public class BatteryHealthFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    View rootView;
    /**
     * Session loaded in onActivityCreated before bindViews and before any tab callback, because
     * both read its CM serial number.
     */
    private UserSession vehicle;
    TabLayout tabLayout;

    public BatteryHealthFragment() {
    }

    /**
     * Needs tabLayout, so it must run after bindViews has found it.
     */
    private void registerTabListener() {
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions other than 0 and 1 fall through and change nothing.
        switch (tab.getPosition()) {
            case 0:
                // With no CM serial number no child is shown, and the new-user panel made visible
                // in bindViews fills the screen instead.
                if (!vehicle.getCmSerialNumber().isEmpty()){
                    navigator.navigateToChild(32,R.id.fragment_battery_root);
                }
                break;
            case 1:
                if (!vehicle.getCmSerialNumber().isEmpty()){
                    navigator.navigateToChild(33, R.id.fragment_battery_root);
                }
                break;
        }
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        navigator.navigateTo(0);
    }

    /**
     * Method to initialize views of layout
     */
    void bindViews() {
        tabLayout = rootView.findViewById(R.id.ta_battery_health);
        RelativeLayout layNewUser = rootView.findViewById(R.id.lay_new_user);
        // This is the same empty-serial test as in onTabSelected, so the panel and the child
        // screens never show together.
        if(vehicle.getCmSerialNumber().isEmpty()){
            layNewUser.setVisibility(View.VISIBLE);
        }else {
            layNewUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        activity.setSelectedNavItem(R.id.nav_my_bike);
        vehicle = SecurePrefs.getInstance().getUserSession();
        bindViews();
        registerTabListener();
        // The layout's first tab is selected already, before the listener: its screen shows now.
        onTabSelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("MaximusMainFrag", "MyProfileFrag -> onCreateView()");
        rootView = inflater.inflate(R.layout.lay_batteryhealth, null);
        return rootView;
    }
}
