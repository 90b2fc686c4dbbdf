/*
 * Hosts the current-ride screen and fills its inner container, R.id.fragment_ride_root, with child
 * screens through the shared navigator. On creation it takes the ride id from the "ride" argument.
 * When that id is missing or not positive, it uses the view model's latest ride instead, then
 * reloads the details by id. A ride that is absent or not planned gets the generic title and
 * destination 25 with id -1. A planned ride gets its own title, destination 29 and the tab bar,
 * and tab selections swap the inner screen.
 */
package uk.co.galdedex.mytriumph.ride;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.ui.ride.RideDetailsViewModel;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class CurrentRideFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private View rootView;
    /**
     * -1 means no ride has been chosen, and any value at or below 0 triggers the latest-ride
     * lookup.
     */
    private long rideId = -1;
    /**
     * Holds the entity returned by getRideDetails once onActivityCreated finishes. Tab 1 passes it
     * on as it is and tab 3 reads from it, so both see null if no details were found.
     */
    private RideDetailsEntity ride;

    private RideDetailsViewModel viewModel = null;


    @Override
    public void onUpdate(Object data) {
        super.onUpdate(data);
    }


    @Override
    public void onTabReselected(TabLayout.Tab g) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Fires only when the selected tab changes. Tapping the current tab again goes to
        // onTabReselected, which does nothing, so reopening the first screen needs a switch away
        // and back.
        switch (tab.getPosition()) {
            case 0:
                Bundle args = new Bundle();
                args.putLong("ride", rideId);
                navigator.navigate(29, args, R.id.fragment_ride_root);
                break;
            case 1:
                Bundle b = new Bundle();
                b.putSerializable("ride", ride);
                navigator.navigate(28, b, R.id.fragment_ride_root);
                break;
            case 2:
                Bundle o = new Bundle();
                o.putLong("ride", rideId);
                navigator.navigate(39, o, R.id.fragment_ride_root);
                break;
            case 3:
                // The status screen reads the ride as RideInformation: its id, the rider's status
                // and the ride's JSON with the turn-by-turn route.
                RideInformation info = new RideInformation();
                // A narrowing cast, so ids above Integer.MAX_VALUE would wrap.
                info.setRideID((int) rideId);
                if (ride != null) {
                    info.setmBikerStaus(ride.getBiker_status());
                    JsonObject json = new JsonObject();
                    json.addProperty("tbt_route", ride.getTbt_route());
                    info.setRideJson(json.toString());
                }
                Bundle status = new Bundle();
                status.putSerializable("ride", info);
                navigator.navigate(27, status, R.id.fragment_ride_root);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab g) {

    }

    @Override
    public void onBackPressed2() {
        // Back leaves for destination 0 without the tab argument.
        navigator.navigate(0);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        activity = (MaximusMainActivity) getActivity();

        navigator = activity.getFragmentNavigator();
        activity.selectNavItem(R.id.nav_current_ride);

        viewModel = ViewModelProviders.of(this).get(RideDetailsViewModel.class);

        Bundle args = getArguments();
        if (args != null) {
            // getLong returns 0 when the key is absent, and the check below treats that the same
            // as -1.
            rideId = args.getLong("ride");
            int tabId = args.getInt("currentTab");

            if (tabId == 2) {
                tabId = args.getInt("currentTab");

            }
        }

        // Example: opened without arguments, rideId stays -1 and the latest ride's id is taken. If
        // there is no latest ride, rideId remains -1.
        if (rideId <= 0) {
            ride = viewModel.getLatestRide();
            if (ride != null) {
                rideId = ride.getRide_id();
            }
        }

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the toggle's indicator off, the toolbar shows the hamburger drawable set below
        // instead of the toggle's own icon.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        toolbar.setNavigationIcon(R.drawable.hamburger);
        toolbar.setNavigationContentDescription("hamburger");

        getActivity().findViewById(R.id.img_actionbar_logo).setVisibility(View.INVISIBLE);

        // Loads the ride again by id even when it was just set from getLatestRide, so the shown
        // ride is always whatever getRideDetails returns.
        ride = viewModel.getRideDetails(rideId);
        showRide(ride);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.current_ride_screen, null);


        return rootView;
    }

    private void showRide(RideDetailsEntity ride) {
        // This branch also covers the case where rideId stayed -1 and nothing was found.
        if (ride == null || ride.isPlanned() == false) {
            super.setupActionBar(activity, getResources().getString(R.string.str_current_ride_caps));
            Bundle args = new Bundle();
            args.putLong("ride", -1);
            navigator.navigate(25, args, R.id.fragment_ride_root);
        } else {
            super.setupActionBar(activity, ride.getTitle());
            Bundle args = new Bundle();
            args.putLong("ride", rideId);
            navigator.navigate(29, args, R.id.fragment_ride_root);
            showTabs();
        }
    }

    /**
     * A planned ride's tabs: the ride, its route, its riders and its status, in the positions
     * onTabSelected reads. The first tab's screen is shown already.
     */
    private void showTabs() {
        TabLayout tabs = rootView.findViewById(R.id.tab_current_ride);
        // Adds the listener each time it runs, and showRide calls it once per onActivityCreated.
        tabs.addOnTabSelectedListener(this);
        tabs.setVisibility(View.VISIBLE);
    }

}
