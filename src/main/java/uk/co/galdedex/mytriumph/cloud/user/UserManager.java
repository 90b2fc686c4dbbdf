/*
 * Process-wide entry point for token sign-in and registration: it owns one AuthService and one
 * RegisterService and forwards calls to them. Each service exists only after its listener setter
 * runs, so setAuthListener must precede authenticate or authenticateWithToken, and
 * setRegisterListener must precede registerWithToken. It also passes activity results on to
 * optional handlers and reads the stored bearer token.
 */
package uk.co.galdedex.mytriumph.cloud.user;

import android.content.Intent;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.data.cloud.auth.handler.ActivityResultHandler;
import uk.co.galdedex.mytriumph.data.cloud.auth.handler.RegisterResultHandler;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class UserManager {

    private static UserManager instance;
    private static String TAG = "UserManager";

    private AuthService authService = null;
    private RegisterService registerService = null;

    private ActivityResultHandler loginResultHandler;
    private RegisterResultHandler registerResultHandler;

    private UserManager() {

    }

    public static UserManager getInstance() {
        // Created on first use; every caller shares the one instance and its services.
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void setAuthListener(AuthService.AuthCallback listener) {
        // Each call replaces the service, so an earlier listener stops getting results of calls
        // made through this manager, while requests already sent still report to the old service.
        this.authService = new AuthService();
        authService.setListener(listener);
    }

    /**
     * Forwards the result to whichever handlers are set, and nothing in this class assigns
     * them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (loginResultHandler != null) {
            loginResultHandler.onActivityResult(requestCode, resultCode, intent);
        }
        if (registerResultHandler != null) {
            registerResultHandler.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void registerWithToken(String authMethod, String AUTHTOKEN) {
        // registerService starts null, so this throws until setRegisterListener has run.
        registerService.registerWithToken(authMethod, AUTHTOKEN);
    }

    public void setRegisterListener(RegisterService.RegisterCallback listener) {
        // Replaces any previous RegisterService the same way setAuthListener does.
        this.registerService = new RegisterService();
        registerService.setListener(listener);
    }

    public void authenticateWithToken(String authMethod, String SOCIALIDP) {
        // authService starts null, so this and authenticate throw until setAuthListener has run.
        authService.authenticateWithToken(authMethod, SOCIALIDP);
    }

    public void authenticate(String authMethod, JSONObject authMetadata) {
        authService.authenticate(authMethod, authMetadata);
    }

    public String getBearerToken() {
        String bearerToken;
        UserSession userObj = SecurePrefs.getInstance().getUserProfile();

        // With no stored profile the result is an empty string; otherwise it is the profile's own
        // bearer token.
        if (userObj != null) {
            bearerToken = userObj.getBearerToken();

        } else {
            bearerToken = "";
        }

        Logger.logInfo(TAG, "Bearer Token read from shared preferences");
        return bearerToken;
    }
}
