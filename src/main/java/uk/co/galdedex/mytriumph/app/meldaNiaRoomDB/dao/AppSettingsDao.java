/*
 * Declares settings storage operations: an observable read, a one-off read, and an insert that
 * writes a whole SettingsEntity.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;

public interface AppSettingsDao {
    LiveData<SettingsEntity> getSettingsLiveData();

    void insert(SettingsEntity settingsEntity);

    SettingsEntity getSettings();
}
