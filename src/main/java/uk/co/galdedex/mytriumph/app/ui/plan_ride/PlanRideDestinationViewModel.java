/*
 * Thin view model for picking a ride destination that forwards each call to a RideRepository2
 * built from a new RideApiClient and the given Context. init or initRepository must run first,
 * because every other method dereferences the repository field. The three marker getters map onto
 * the repository's gas-station, restaurant and lodging sets in that order. The two request methods
 * hand back the repository's LiveData of ApiResult unchanged.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.Set;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;
import uk.co.galdedex.mytriumph.rideplanner.RideRepository2;

public class PlanRideDestinationViewModel extends ViewModel {

    RideRepository2 repository;

    public void init(Context context) {
        initRepository(context);
    }

    public void initRepository(Context context) {
        repository = new RideRepository2(new RideApiClient());
        repository.setContext(context);
    }

    public Set<RideMapMarker> getStoredDestinations() {
        return repository.getGasStations();
    }

    public Set<RideMapMarker> getRecentDestinations() {
        return repository.getRestaurants();
    }

    public LiveData<ApiResult<String>> loadAddress(String address, String capital) {
        return repository.requestPlacesOfInterest(address, capital);
    }

    public Set<RideMapMarker> getPinnedDestinations() {
        return repository.getLodgings();
    }

    public LiveData<ApiResult<JSONObject>> fetchPlaceDetails(String placeId) {
        return repository.requestPoiDetails(placeId);
    }
}
