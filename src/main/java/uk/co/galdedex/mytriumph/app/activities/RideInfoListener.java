/*
 * Handles a ride request result for MaximusMainActivity. On success it closes the drawer, parses
 * the JSON into a RideInformation kept in a field, and posts a RideInfoRunnable that passes that
 * object to activity.updateBike after 100 ms. The array and error callbacks do nothing.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.ride.RideInformationParser;

class RideInfoListener implements RideRequestManager.RideArrayCallback {

    final MaximusMainActivity activity;
    RideInformation rideInformation;

    RideInfoListener(MaximusMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.drawerView.closeDrawers();
        RideInformationParser parser = new RideInformationParser();
        rideInformation = parser.parse(response);

        // A Handler made with no looper argument uses the calling thread's looper, so the update
        // runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new RideInfoRunnable(this), 100);
    }

    @Override
    public void onArraySuccess(JSONArray response) {}

    @Override
    public void onError(String error) {}
}
