/*
 * Starts sign-in and registration calls through the AuthRepository given by setRepository, which
 * must come first, and returns each call's LiveData for the screen to observe. Each load replaces
 * the held LiveData, so only the latest request's result is kept here.
 */
package uk.co.galdedex.mytriumph.app.ui.registration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.facebook.m;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.auth.AuthRepository;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.api.request.AuthApi;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

/**
 * View model of {@link BikerEntity}
 */
public class LoginViewModel extends ViewModel {
    private AuthRepository repository;
    private LiveData<ApiResult<BikerEntity>> bikerLiveData;

    public void setRepository(AuthRepository repository) {
        this.repository = repository;
    }

    /**
     * method for load biker with email and password
     */
    public LiveData<ApiResult<BikerEntity>> loadBiker(String email, String password) {
        // A new AuthApi is made for each call rather than shared.
        this.bikerLiveData = repository.loginWithEmail(new AuthApi(), email, password);
        return bikerLiveData;
    }

    /**
     * method for load Biker with Facebook auth
     */
    public LiveData<ApiResult<BikerEntity>> loadBikerWithAuth(m loginResult, com.facebook.a_2 accessToken) {
        this.bikerLiveData = repository.loginWithFacebook(new AuthApi(), loginResult, accessToken);
        return bikerLiveData;
    }

    /**
     * load profile details
     */
    public LiveData<ApiResult<BikerEntity>> loadBikerDetails(String bikerId, String authToken, String address, String uniquePassword) {
        this.bikerLiveData = repository.register(new AuthApi(), bikerId, address, authToken, authToken);
        return bikerLiveData;
    }

    public void updateBikerFlag() {
        // Stores 1 in BikeConstants when the repository's profile is complete, and 0 otherwise.
        BikeConstants.setCurrentIndex(repository.getProfile().isProfileComplete() ? 1 : 0);
    }
}
