/*
 * The layout inflated here is the one the editable screen uses. Once the host activity exists, it
 * takes the navigator, sets the title bar, locks every input and hides the edit buttons. It then
 * copies the ride's fields into the text views. Back always returns to navigator position 0.
 */
package uk.co.galdedex.mytriumph.ui.fragments.ride;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

/**
 * The ride details screen read-only (fragment 8): the layout of the editable screen (fragment 7)
 * with its inputs locked and its edit buttons hidden. The ride comes under "ride"; when that is
 * not a RideInformation (a bare ride id), the main screen's current ride is shown.
 */
public class RideDetailsNonEditableFragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.ride_details_frag, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be MaximusMainActivity, or this cast throws. The inherited activity and
        // navigator fields are set before setupActionBar, which receives the activity.
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        super.setupActionBar(activity, "Ride Details");

        RideInformation ride = MaximusMainActivity.getCurrentRide();
        // Missing arguments and a "ride" value of any other Serializable type both leave the main
        // screen's current ride in place.
        Serializable arg = getArguments() != null ? getArguments().getSerializable("ride") : null;
        if (arg instanceof RideInformation) {
            ride = (RideInformation) arg;
        }
        // Inputs are locked before the null check, so the screen is read-only even when there is
        // no ride to show.
        EditText titleText = rootView.findViewById(R.id.ride_title);
        titleText.setEnabled(false);
        rootView.findViewById(R.id.button_save_details).setVisibility(View.GONE);
        rootView.findViewById(R.id.button_start_date).setVisibility(View.GONE);
        rootView.findViewById(R.id.button_end_date).setVisibility(View.GONE);
        rootView.findViewById(R.id.sw_make_ride_public).setEnabled(false);
        // With no ride at all, the layout's own placeholder texts stay visible.
        if (ride != null) {
            titleText.setText(ride.getRideTitle());
            ((TextView) rootView.findViewById(R.id.tv_start_date)).setText(ride.getStardate());
            ((TextView) rootView.findViewById(R.id.tv_end_date)).setText(ride.getEnddate());
            // Source, destination and waypoints are checked separately, so one missing part leaves
            // only its own field unfilled.
            if (ride.getSource() != null) {
                ((TextView) rootView.findViewById(R.id.tv_ride_start_loc)).setText(ride.getSource().getSourcePlace());
            }
            if (ride.getDestination() != null) {
                ((TextView) rootView.findViewById(R.id.tv_end_location)).setText(ride.getDestination().getDestPlace());
            }
            // The stop count is the size of the waypoint list, so three waypoints show "3".
            if (ride.getWaypoints() != null) {
                ((TextView) rootView.findViewById(R.id.tv_ride_stop_count)).setText(String.valueOf(ride.getWaypoints().size()));
            }
        }
    }

    @Override
    public void onBackPressed2() {
        // Back goes to position 0 whatever screen led here, not to the previous screen.
        navigator.navigateTo(0);
    }
}
