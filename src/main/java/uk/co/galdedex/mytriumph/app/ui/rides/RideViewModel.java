package uk.co.galdedex.mytriumph.app.ui.rides;

import androidx.paging.PagedList;

import android.app.Application;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.share.ShareUtils;
import uk.co.galdedex.mytriumph.rideplanner.RideRepository;

/**
 * View model of the ride list
 */
public class RideViewModel extends AndroidViewModel {

    private RideRepository repository;

    public RideViewModel(@NonNull Application application) {
        super(application);
        // The repository is created here with the application, so it lives as long as this view
        // model.
        repository = new RideRepository(application);
    }


    /**
     * to get a ride according to rideId
     */
    public LiveData<RideDetailsEntity> getRide(long rideId) {
        // Despite the getter name, this returns the repository's cloneRide result for the id.
        return repository.cloneRide(rideId);
    }


    /**
     * to get the response from the service
     */
    public LiveData<ApiResult<RideDetailsEntity>> getRides() {
        // Same repository LiveData on every call, so all observers share one API result stream.
        return repository.getApiResponseLiveData();
    }


    /**
     * to get the paged list of rides
     */
    public LiveData<PagedList<RideDetailsEntity>> getRideUpdates() {
        return repository.getRidesPagedList();
    }


    public LiveData<RideDetailsEntity> getCurrentRide() {
        return repository.getRideLiveData();
    }

    // The names below are the ones the rides list calls: the service response, and a clone
    // request whose result arrives on the current-ride LiveData.
    public LiveData<ApiResult<RideDetailsEntity>> getApiResult() {
        return getRides();
    }

    public void cloneRide(long rideId) {
        getRide(rideId);
    }

    public LiveData<RideDetailsEntity> getClonedRide() {
        return getCurrentRide();
    }

    public void launchShare(MaximusMainActivity activity, RideDetailsEntity selectedRide, ResolveInfo resolveInfo) {
        // Sharing is handed straight to ShareUtils with the chosen target app; nothing is kept in
        // the view model.
        ShareUtils.shareRideDetails(activity, selectedRide, resolveInfo);
    }
}
