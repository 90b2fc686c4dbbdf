/*
 * Hosts the home area of the main activity. When the activity is created, it marks a navigation
 * item, sets the action bar title, shows and resets the activity's tab bar, zeroes the shared
 * alert counter and loads screen 6 into its own container. After that, tab selections swap screens
 * 6, 26 or 37 into that same container through the inherited navigator. Screen 6 gets the "ride"
 * argument whenever this fragment was given one. The tab bar is hidden again when the fragment's
 * view is destroyed.
 */
package uk.co.galdedex.mytriumph.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertCounter;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class HomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * Set in onCreateView, which the framework calls before onActivityCreated, so the button
     * lookup there finds the inflated layout.
     */
    private View rootView = null;

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Logger.logDebug("position","pos"+tab.getPosition());
        // The tab position picks the screen id handed to the navigator, and every case targets the
        // same container, R.id.fragment_home_root. Any position other than 0, 1 or 2 does nothing.
        switch(tab.getPosition()) {
            case 0:
                // Same choice as in onActivityCreated: a ride stored under "ride" in this
                // fragment's arguments is copied into a fresh bundle for screen 6. With no
                // arguments or no ride, screen 6 is shown without arguments.
                Bundle bundle=new Bundle();
                if(getArguments()!=null) {
                    RideInformation ride= (RideInformation) getArguments().getSerializable("ride");
                    if(ride!=null) {
                        bundle.putSerializable("ride",ride);
                        navigator.showScreenWithArgs(6,bundle, R.id.fragment_home_root);
                    }
                    else
                        navigator.showScreen(6, R.id.fragment_home_root);
                }
                else
                    navigator.showScreen(6, R.id.fragment_home_root);

                break;
            case 1:
                navigator.showScreen(26, R.id.fragment_home_root);
                break;
            case 2:
                navigator.showScreen(37, R.id.fragment_home_root);
                break;

        }
    }

    @Override
    public void onBackPressed2() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity and navigator are inherited fields and must be set before setupHomeUi and the
        // screen calls below, which use both. The casts fail if the host is not a
        // MaximusMainActivity.
        this.activity = (MaximusMainActivity) getActivity();
        navigator = ((MaximusMainActivity) getActivity()).getFragmentNavigator();

        activity.selectNavItem(R.id.nav_plan_ride);
        super.setupActionBar(activity, activity.getString(R.string.str_app_name_caps));
        setupHomeUi();

        // Opening home resets the shared alert count to zero.
        AlertCounter.getInstance().setCount(0);



        // The first screen is chosen here rather than through the tab listener, because
        // setupHomeUi selects tab 0 before it registers this fragment as a listener.
        Bundle bundle=new Bundle();
        if(getArguments()!=null) {
            RideInformation ride= (RideInformation) getArguments().getSerializable("ride");
            if(ride!=null) {
                bundle.putSerializable("ride",ride);
                navigator.showScreenWithArgs(6,bundle, R.id.fragment_home_root);
            }
           else
                navigator.showScreen(6, R.id.fragment_home_root);
        }
        else
            navigator.showScreen(6, R.id.fragment_home_root);

        // The button is hidden and given an empty click handler, so it has no visible effect on
        // this screen.
        FloatingActionButton fab_button = rootView.findViewById(R.id.fab_button);
        fab_button.setVisibility(View.GONE);
        fab_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Shows the activity's tabs (from its layout) with tab 0 selected, then listens to them; the
     * listener of an earlier home screen is dropped. Tab 2's screen (37) has no class, so the layout
     * holds only tabs 0 and 1.
     */
    private void setupHomeUi() {
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        // Order matters: the tab is selected before this fragment is added as a listener, so that
        // selection does not reach onTabSelected and load screen 6 a second time.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.getTabAt(0).select();
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tabs belong to the home screen only.
        activity.findViewById(R.id.tabLayout).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.logInfo("MaximusHomeFrag", "MaximusHomeFrag -> onCreateView()");
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // applied against container.
        rootView = inflater.inflate(R.layout.home_frag, null);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug("onPause","onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logDebug("onStop","onStop");

    }

    @Override
    public void onUpdate(Object data) {
        super.onUpdate(data);
    }
}
