/*
 * Offers the stored item count from DataRepository in two forms: as LiveData for screens that
 * observe it, and as a plain int for one-off reads.
 */
package uk.co.galdedex.mytriumph.app.ui.vehicle;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import uk.co.galdedex.mytriumph.rideplanner.DataRepository;

public class ItemCountViewModel extends AndroidViewModel {
    private DataRepository repository;


    public ItemCountViewModel(Application application) {
        super(application);
        repository = new DataRepository(application);

    }

    public LiveData<Integer> getCountLiveData() {
        return repository.getCountLiveData();
    }

    public int getCount() {
        return repository.getCount();
    }

}
