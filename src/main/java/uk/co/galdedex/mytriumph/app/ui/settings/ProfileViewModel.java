/*
 * Exposes the stored SettingsEntity to the settings and ride screens by delegating to a
 * BikeRepository created for each view model. Reads, saves and the observable copy all come from
 * that one repository.
 */
package uk.co.galdedex.mytriumph.app.ui.settings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.rideplanner.BikeRepository;

public class ProfileViewModel extends AndroidViewModel {


    private BikeRepository repository = null;

    public ProfileViewModel(Application application) {
        super(application);
        repository = new BikeRepository(application);
    }

    /**
     * The type handled is SettingsEntity, yet reads go to the repository's getBike and writes to
     * saveBike.
     */
    public SettingsEntity getProfile() {
        return repository.getBike();
    }

    public void saveProfile(SettingsEntity entity) {
        repository.saveBike(entity);
    }

    public LiveData<SettingsEntity> getProfileLiveData() {
        return repository.getBikeLiveData();
    }

    // The names below are the ones the ride screens call for the members above.
    public LiveData<SettingsEntity> getLiveProfile() {
        return getProfileLiveData();
    }

    public void updateProfile(SettingsEntity entity) {
        saveProfile(entity);
    }


}
