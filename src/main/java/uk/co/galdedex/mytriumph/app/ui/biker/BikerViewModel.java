/*
 * Gives the biker screens one place to read, observe and save the rider profile. Each call goes
 * straight to a BikerProfileRepository, built from the application when the view model is created.
 * Whole entities go through getBiker and saveBiker. saveBikerDetails converts the mileage text
 * first and then asks for a field-by-field profile update. The outcome of that update can be
 * observed through getBikerResultLiveData.
 */
package uk.co.galdedex.mytriumph.app.ui.biker;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.rideplanner.BikerProfileRepository;

public class BikerViewModel extends AndroidViewModel {


    private BikerProfileRepository bikerRepository = null;
    private Application application;

    public BikerViewModel(Application application) {
        super(application);
        this.application = application;
        bikerRepository = new BikerProfileRepository(application);
    }

    public BikerEntity getBiker() {
        return bikerRepository.getBiker();
    }
    public void saveBiker(BikerEntity entity) {
        bikerRepository.saveBiker(entity);
    }
    public LiveData<BikerEntity> getBikerLiveData() {
        return bikerRepository.getBikerLiveData();
    }

    public LiveData<ApiResult<BikerEntity>> getBikerResultLiveData() {
        return bikerRepository.getBikerProfileResult();
    }

    /**
     * Only the mileage string is changed here: it goes through AppUtils.toRidingYearCode, and that
     * converted value is what updateBikerProfile receives. The other seven values pass through
     * unchanged and in the same order.
     */
    public void saveBikerDetails(int age, String firstName, String lastName, String email, String phone,
                                 String street, String mileage, String type) {
        String riderMileage = AppUtils.toRidingYearCode(mileage);
        bikerRepository.updateBikerProfile(age, firstName, lastName, email, phone, street, riderMileage, type);
    }
}
