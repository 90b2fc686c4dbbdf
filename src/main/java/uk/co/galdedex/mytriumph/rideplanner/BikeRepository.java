/*
 * Wraps the settings DAO of the MeldaNiaRoomDataBase returned by getInstance, so callers read,
 * observe and store a SettingsEntity through one object. Both constructors set the database and
 * DAO the same way. getBike and saveBike call the DAO on the caller's own thread.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AppSettingsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;

public class BikeRepository {

    private MeldaNiaRoomDataBase database;
    private AppSettingsDao bikeDao;

    public BikeRepository(Application application) {
        database = MeldaNiaRoomDataBase.getInstance(application);
        bikeDao = database.getAppSettingsDao();
    }

    public SettingsEntity getBike() {
        return bikeDao.getSettings();
    }

    public LiveData<SettingsEntity> getBikeLiveData() {
        return bikeDao.getSettingsLiveData();
    }

    public void saveBike(SettingsEntity settingsEntity) {
        bikeDao.insert(settingsEntity);
    }

    /**
     * Same setup as the Application constructor, for callers that hold only a Context.
     */
    public BikeRepository(Context context) {
        database = MeldaNiaRoomDataBase.getInstance(context);
        bikeDao = database.getAppSettingsDao();
    }
}
