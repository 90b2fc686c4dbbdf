/*
 * Serves the time settings screen by forwarding to a BikerManager built from the application.
 * setAlarmTime stores the timestamp with updateBikerId, getAlarmTime reads it back with
 * getBikerId, and setAlarmWindow passes both bounds to updateBikerStatus.
 */
package uk.co.galdedex.mytriumph.app.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import uk.co.galdedex.mytriumph.rideplanner.BikerManager;

public class TimeSettingsViewModel extends AndroidViewModel {

    private BikerManager repository;

    public TimeSettingsViewModel(Application application) {
        super(application);
        repository = new BikerManager(application);
    }

    public void setAlarmTime(long tstmp) {
        repository.updateBikerId(tstmp);
    }

    public long getAlarmTime() {
        return repository.getBikerId();
    }

    public void setAlarmWindow(long a, long b) {
        repository.updateBikerStatus(a, b);
    }

}
