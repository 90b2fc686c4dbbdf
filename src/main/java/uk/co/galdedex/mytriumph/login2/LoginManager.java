package uk.co.galdedex.mytriumph.login2;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import java.util.Observable;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.api.request.AuthApi;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.auth.AuthRepository;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;

/**
 * Runs an email sign-in or a sign-up through AuthRepository and tells its observers each step as a
 * LoginState: authenticated (19), signed in (20), or failed (no network 8, sign-in 10, cancelled
 * 13, sign-up 15).
 */
public class LoginManager extends Observable {

    public enum AppVisibility {
        NONE, FORGROUND, BACKGROUND
    }

    private final MaximusLoginActivity activity;
    private LoginState loginState;
    private AppVisibility visibility = AppVisibility.NONE;

    public LoginManager(MaximusLoginActivity activity) {
        this.activity = activity;
    }

    public void loginWithEmail(String email, String password) {
        // When offline, observers get EVENT_NO_NETWORK with its message and no request is sent.
        if (isOffline()) {
            return;
        }
        // A failure in this run is reported as EVENT_LOGIN_FAILED (10).
        follow(newRepository().loginWithEmail(new AuthApi(), email, password), LoginState.EVENT_LOGIN_FAILED);
    }

    public void registerAccount(String password, String name, String email, String fcmToken) {
        if (isOffline()) {
            return;
        }
        // A failure in this run is reported as EVENT_REGISTRATION_FAILED (15).
        follow(newRepository().register(new AuthApi(), name, password, email, fcmToken), LoginState.EVENT_REGISTRATION_FAILED);
    }

    /**
     * Follows a sign-in that a screen started itself (Facebook's, through LoginViewModel).
     */
    public void followLogin(LiveData<ApiResult<BikerEntity>> results) {
        follow(results, LoginState.EVENT_LOGIN_FAILED);
    }

    /**
     * A sign-in screen started for a result and cancelled ends the run.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancel is acted on here. Any other result is left to the sign-in flow.
        if (resultCode == Activity.RESULT_CANCELED) {
            setLoginState(new LoginState(LoginState.EVENT_LOGIN_CANCELLED, null));
        }
    }

    /**
     * The token, the default settings and then the next screen, as a stored session starts.
     */
    public void openMainScreen() {
        // The FORGROUND mark left by the finished run is cleared before the flow starts.
        visibility = AppVisibility.NONE;
        activity.initLoginFlow();
    }

    public LoginState getLoginState() {
        return loginState;
    }

    public AppVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(AppVisibility visibility) {
        this.visibility = visibility;
    }

    /**
     * Each run gets its own repository, so no result of an earlier run reaches it.
     */
    private AuthRepository newRepository() {
        // The application context keeps the repository from holding the activity.
        return new AuthRepository(activity.getApplicationContext());
    }

    private boolean isOffline() {
        if (NetworkUtils.getInstance(activity).isNetworkAvailable()) {
            return false;
        }
        setLoginState(new LoginState(LoginState.EVENT_NO_NETWORK,
                activity.getString(R.string.str_network_connection_seems_off)));
        return true;
    }

    /**
     * The repository reports 900 once authenticated, 200 when the profile is loaded and 400 on
     * failure. A finished run is remembered as FORGROUND so that a screen resumed later still
     * opens the main screen.
     */
    private void follow(final LiveData<ApiResult<BikerEntity>> results, final int failedState) {
        // observeForever has no lifecycle, so the observer must be removed by hand, which happens
        // at the run's final result.
        results.observeForever(new androidx.lifecycle.Observer<ApiResult<BikerEntity>>() {
            @Override
            public void onChanged(ApiResult<BikerEntity> result) {
                if (result == null) {
                    return;
                }
                // 900 is an intermediate step, so the observer stays for the final answer.
                if (result.statusCode == 900) {
                    setLoginState(new LoginState(LoginState.EVENT_AUTHENTICATED, result.message));
                    return;
                }
                // Any status other than 900 ends the run. Removing the observer first means no
                // later value is reported.
                results.removeObserver(this);
                if (result.statusCode == 200) {
                    visibility = AppVisibility.FORGROUND;
                    setLoginState(new LoginState(LoginState.EVENT_USER_LOGGED_IN, result.message));
                } else {
                    // Every status other than 900 and 200 counts as failure, not only 400.
                    setLoginState(new LoginState(failedState, result.message));
                }
            }
        });
    }

    private void setLoginState(LoginState state) {
        loginState = state;
        // Without setChanged, Observable.notifyObservers sends nothing.
        setChanged();
        notifyObservers(state);
    }
}
