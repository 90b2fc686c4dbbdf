/*
 * Gives the ride log screen access to the ride repository: the paged ride list and the latest API
 * result as LiveData, with save and delete passed straight through.
 */
package uk.co.galdedex.mytriumph.app.ui.ridelog;

import androidx.paging.PagedList;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.rideplanner.RideStatsRepository;

public class RideLogViewModel extends ViewModel {
    RideStatsRepository repository;

    /**
     * Must be called before any other method, since each of them dereferences the repository.
     */
    public void setRepository(RideStatsRepository repository) {
        this.repository = repository;
    }

    public LiveData<PagedList<RideStatsEntity>> getRideStats() {
        return repository.getRidesPaged();
    }

    public LiveData<ApiResult<RideStatsEntity>> getRideStatus() {
        return repository.getRideStatsResult();
    }

    public void saveRide(RideStatsEntity rideStatsEntity) {
        repository.saveRide(rideStatsEntity);
    }

    public void deleteRide(RideStatsEntity rideStatsEntity) {
        repository.deleteRide(rideStatsEntity);
    }
}
