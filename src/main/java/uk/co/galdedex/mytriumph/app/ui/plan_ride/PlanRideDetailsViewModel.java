/*
 * Forwards ride-detail reads, writes and route requests to a RideRepository2 created with a new
 * RideApiClient and the given Context. initRepository must be called before the other methods,
 * which all use the repository field. fetchRoute passes its from, to, via-points and recalculate
 * arguments straight to savePlannedRide and returns that LiveData as is.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;
import uk.co.galdedex.mytriumph.rideplanner.RideRepository2;

public class PlanRideDetailsViewModel extends ViewModel {

    RideRepository2 repository;

    public void initRepository(Context context) {
        repository = new RideRepository2(new RideApiClient());
        repository.setContext(context);
    }

    public void saveRideDetails(RideDetailsEntity ride) {
        repository.setRide(ride);
    }

    public RideDetailsEntity getRideDetails() {
        return repository.loadCurrentRide();
    }

    public LiveData<ApiResult> fetchRoute(String fromArg, String toArg, String viaPointsArg, boolean recalculate) {
        return repository.savePlannedRide(fromArg, toArg, viaPointsArg, recalculate);
    }
}
