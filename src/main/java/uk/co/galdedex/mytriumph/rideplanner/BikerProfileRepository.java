/*
 * Reads and saves the local biker profile and sends profile updates to the cloud. Local reads and
 * saves go through BikerDao2. updateBikerProfile builds a BikerApi request and reports its outcome
 * as an ApiResult in bikerProfileLiveData, which observers reach through getBikerProfileResult.
 * With a null Application no field is set, so getBikerLiveData returns null, saveBiker does
 * nothing and getBikerProfileResult returns null.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.android.volley.VolleyError;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao2;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.api.request.BikerApi;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class BikerProfileRepository {
    private MeldaNiaRoomDataBase database;
    private BikerDao2 bikerDao;
    /**
     * Holds update outcomes, and is created in the constructor only when an Application is given.
     */
    private s<ApiResult<BikerEntity>> bikerProfileLiveData;

    public BikerProfileRepository(Application application) {
        if(application != null) {
            database = MeldaNiaRoomDataBase.getInstance(application);
            bikerDao = database.getBikerDao2();
            database.getAppSettingsDao();
            bikerProfileLiveData = new s<>();
        }
    }

    public LiveData<BikerEntity> getBikerLiveData() {
        return bikerDao != null ? bikerDao.getBikerLiveData() : null;
    }

    public LiveData<ApiResult<BikerEntity>> getBikerProfileResult() {
        return bikerProfileLiveData;
    }

    public BikerEntity getBiker() {
        return bikerDao.getBiker();
    }

    public void saveBiker(BikerEntity bikerEntity) {
        if(bikerDao != null) {
            bikerDao.save(bikerEntity);
        }
    }

    /**
     * Each call makes a new BikerApi with its own callback, so separate calls report their results
     * independently. Any object response is reported as status 200 with no message or data, and an
     * error as status 400 carrying the error detail. Array and string responses produce no result,
     * so observers see nothing for them.
     */
    public void updateBikerProfile(int bikerId, String bike_vin, String bike_purchase_date, String first_name, String last_name, String dob, String year_riding, String email) {
        BikerApi bikerApi = new BikerApi();
        bikerApi.setErrorHandler(new CloudResultCallback() {
            @Override
            public void onArrayResult(JSONArray array, String response_tag) {
            }

            @Override
            public void onStringResult(String detail, String response_tag) {
            }

            @Override
            public void onObjectResult(JSONObject detail, String response_tag) {
                bikerProfileLiveData.a(new ApiResult(200, null, null));
            }

            @Override
            public void onError2(VolleyError error, String detail, String response_tag) {
                bikerProfileLiveData.a(new ApiResult(400, detail, null));
            }
        });

        Logger.logInfo("profile", Locale.getDefault().toString());
        // The default locale's string form, such as "en_GB", is logged and also sent as the
        // language.
        String language = Locale.getDefault().toString();
        // The years-riding request is used only when year_riding is non-null and non-empty. Both
        // requests send the same "update_biker" tag.
        if(year_riding != null && !year_riding.isEmpty()) {
            bikerApi.createBikerWithYearsRiding(bikerId, bike_vin, bike_purchase_date, first_name, last_name, dob, year_riding, email, language, "update_biker");
        } else {
            bikerApi.createBiker(bikerId, bike_vin, bike_purchase_date, first_name, last_name, dob, email, language, "update_biker");
        }
    }
}
