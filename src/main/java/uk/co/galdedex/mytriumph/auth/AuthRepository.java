/*
 * Runs email login, Facebook login and registration as a chain of asynchronous requests whose
 * replies come back by request code, and reports each stage through the one resultLiveData that
 * every public entry method returns. A token reply, through authListener or onObjectResult, stores
 * the tokens on the SecurePrefs session and requests "getAccount". That reply starts loadProfile,
 * which fetches default images before asking for "get_biker". The biker reply is parsed into Room
 * entities and, when it names a default vehicle, triggers the device-mapping request. Observers
 * see 900 for an interim success, 200 once data is stored and 400 with a message on failure.
 */
package uk.co.galdedex.mytriumph.auth;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.android.volley.VolleyError;
import com.auth0.android.authentication.AuthenticationException;
import com.facebook.m;
import com.google.gson.Gson;
import com.meldania.oauth.OAuthResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.VehiclesDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.VehiclesEntity;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.EmailValidator;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.cloud.api.AuthRequestListener;
import uk.co.galdedex.mytriumph.api.request.AuthApi;
import uk.co.galdedex.mytriumph.api.request.BaseApi;
import uk.co.galdedex.mytriumph.api.request.BikerApi;
import uk.co.galdedex.mytriumph.profile.api.BikerInfoRepository;
import uk.co.galdedex.mytriumph.profile.api.ProfileManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/**
 * Handles authentication logic (login, register, facebook login, tokens, and database updates).
 */
public class AuthRepository implements CloudResultCallback {
    /**
     * Used to open the Room database, to build AppPreferences in parseBiker and to read the
     * failure string posted for a "getAccount" error.
     */
    Context context;
    /**
     * The Database.
     */
    MeldaNiaRoomDataBase database;
    /**
     * The Request client.
     */
    BaseApi requestClient;
    /**
     * The Img host url.
     */
    String imgHostUrl;
    /**
     * The Result live data.
     */
    s<ApiResult<BikerEntity>> resultLiveData;
    /**
     * The Profile fetcher.
     */
    ProfileManager profileFetcher;

    /**
     * Instantiates a new Auth repository.
     *
     * @param context the context
     */
    public AuthRepository(Context context) {
        this.context = context;
        database = openDatabase();
        // Created once per repository, so results of every flow started on this instance,
        // including the chained ones, arrive on this same object.
        resultLiveData = new s<>();
    }

    /**
     * Sends the credentials with remember_me under "authenticate_user" through the requestClient
     * field, so callers must assign that field first, as loginWithEmail does.
     */
    private void loginWithCredentials(String email, String password) {
        JSONObject pro_params = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            pro_params.put("username", email);
            pro_params.put("password", password);
            pro_params.put("remember_me", true);
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
        requestClient.loginWithCredentials(pro_params, "authenticate_user");
    }

    /**
     * Login with email live data.
     *
     * @param requestClient the request client
     * @param userName      the user name
     * @param password      the password
     * @return the live data
     */
    public LiveData<ApiResult<BikerEntity>> loginWithEmail(BaseApi requestClient, String userName, String password) {
        // Kept in the field because loginWithCredentials sends through it.
        this.requestClient = requestClient;
        UserSession userSession = SecurePrefs.getInstance().getUserProfile();
        // Only with no saved session is a new one built from the arguments; an existing session
        // keeps its stored name, email and password, and only its login type and provider change
        // below.
        if (userSession == null) {
            userSession = new UserSession();
            userSession.userName = "demovendor";
            userSession.loginPassword = password;
            userSession.email = userName;
        }
        // parseBiker checks this type: for "email" sessions it later replaces userName with the
        // reply's first_name.
        userSession.loginType = "email";
        userSession.loginProvider = "email";
        SecurePrefs.getInstance().saveUserProfile(userSession);

        // authListener is set before the request is sent, so its "authenticate_user" cases can
        // receive the token reply.
        requestClient.setAuthCallback(authListener);
        loginWithCredentials(userName, password);

        // Returned at once; results arrive later as the request chain advances.
        return resultLiveData;
    }

    /**
     * Copies the active device mapping into both the saved session and the session's vehicle row
     * on a background thread, while 200 is posted from the calling thread straight away, so
     * observers can see 200 before these writes finish.
     */
    private void saveDeviceMapping(JSONObject response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserSession userSession = SecurePrefs.getInstance().getUserProfile();
                VehiclesDao dao = database.getVehiclesDao();
                // The row is looked up by the vehicleId that parseBiker stored; when none exists a
                // fresh entity is filled and inserted at the end.
                VehiclesEntity vehiclesEntity = dao.findById(userSession.vehicleId);
                if ( vehiclesEntity == null) {
                    vehiclesEntity = new VehiclesEntity();
                }

                if (userSession != null) {
                    // -1 marks an absent key: {"device_unit_id": 4711} sets the connectivity
                    // module registered with serial "4711", while a reply without the key clears
                    // the flag and stores an empty serial.
                    long cm_unit_id = response.optLong("device_unit_id", -1);
                    String serial_number = "";
                    if (cm_unit_id != -1) {
                        userSession.setCmRegistered(true);
                        serial_number = ("" + cm_unit_id).toString();
                        vehiclesEntity.setCMRegistered(true);
                    } else {
                        userSession.setCmRegistered(false);
                        vehiclesEntity.setCMRegistered(false);
                    }
                    userSession.setCmSerialNumber(serial_number);
                    vehiclesEntity.setCmSerialNumber(serial_number);
                    // The display module follows the same rule with display_module_unit_id, read
                    // as an int.
                    int dm_unit_id = response.optInt("display_module_unit_id", -1);
                    String serial_number_dm = "";
                    if (dm_unit_id != -1) {
                        userSession.setDmMapped(true);
                        serial_number_dm = ("" + dm_unit_id).toString();
                        vehiclesEntity.setDMMapped(true);
                    } else {
                        userSession.setDmMapped(false);
                        vehiclesEntity.setDMMapped(false);
                    }
                    userSession.setDmSerialNumber(serial_number_dm);
                    vehiclesEntity.setDmSerialNumber(serial_number_dm);


                    try {
                        // virtual_cm is read with getBoolean, so if it is absent the exception is
                        // printed and both virtual flags keep their old values; the saves below
                        // still run.
                        Logger.logDebug("virtual_cm", "" + response.getBoolean("virtual_cm"));
                        userSession.setVirtualCm(response.getBoolean("virtual_cm"));
                        vehiclesEntity.setVirtualCM(response.getBoolean("virtual_cm"));
                    } catch (JSONException jsonEx) {
                        jsonEx.printStackTrace();
                    }


                    SecurePrefs.getInstance().saveUserProfile(userSession);
                    dao.insert(vehiclesEntity);
                }
            }
        }).start();
        // Posted without waiting for the thread above.
        ApiResult<BikerEntity> result = new ApiResult(200, null, null);
        resultLiveData.a(result);
    }

    /**
     * The account reply is handled by the "getAccount" cases of onObjectResult, which starts
     * loadProfile, and of onError2, which clears the session.
     */
    private void fetchAccount(BaseApi requestClient) {
        requestClient.setErrorHandler(this);
        requestClient.fetchAccount("getAccount");
    }

    private MeldaNiaRoomDataBase openDatabase() {
        return MeldaNiaRoomDataBase.getInstance(context);
    }

    /**
     * Returns null when default_vehicle is absent, and also when a present field has the wrong
     * type, because getInt or getString then throws into the catch. Example:
     * {"default_vehicle":{"id":12,"model":"X"}} gives id 12 and model X with the other fields
     * unset.
     */
    private VehiclesEntity parseDefaultVehicle(JSONObject response) {
        try {
            VehiclesEntity vehiclesEntity = new VehiclesEntity();
            if (response.has("default_vehicle")) {
                JSONObject vehicleObject = response.getJSONObject("default_vehicle");

                // A missing key is skipped; the other fields are still read.
                if (vehicleObject.opt("id") != null) {
                    vehiclesEntity.setId(vehicleObject.getInt("id"));
                }

                if (vehicleObject.opt("company") != null) {
                    vehiclesEntity.setCompany(vehicleObject.getString("company"));

                }
                if (vehicleObject.opt("model") != null) {
                    vehiclesEntity.setModel(vehicleObject.getString("model"));
                }

                if (vehicleObject.opt("nick_name") != null) {
                    vehiclesEntity.setNickName(vehicleObject.getString("nick_name"));
                }


                if (vehicleObject.opt("make") != null) {
                    vehiclesEntity.setMake(vehicleObject.getInt("make"));
                }

                if (vehicleObject.opt("date_added") != null) {
                    vehiclesEntity.setDateAdded(vehicleObject.getString("date_added"));
                }

                if (vehicleObject.opt("registration_year") != null) {
                    vehiclesEntity.setRegistrationDate(vehicleObject.getString("registration_year"));
                }

                return vehiclesEntity;
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
        return null;
    }

    /**
     * Login with facebook live data.
     *
     * @param requestClient the request client
     * @param response      the response
     * @param loginResult   the login result
     * @return the live data
     */
    public LiveData<ApiResult<BikerEntity>> loginWithFacebook(BaseApi requestClient, m response, com.facebook.a_2 loginResult) {
        // buildFacebookSession returns a session even when its parsing fails, so the token
        // exchange is sent in every case.
        this.requestClient = requestClient;
        requestClient.setAuthCallback(authListener);
        UserSession userSession = buildFacebookSession(response, loginResult.getToken());
        if (userSession != null) {
            authenticateFacebook(loginResult.getToken());
        }
        return resultLiveData;
    }

    /**
     * Used for a fresh Facebook login and again, after a "register_user_auth_token" reply, with
     * the token saved on the session.
     */
    private void authenticateFacebook(String token) {
        // The token exchange's reply or error comes back to onObjectResult or onError2.
        requestClient.setErrorHandler(this);
        requestClient.loginWithFacebook(token, "authenticate_user_facebook");
    }

    /**
     * Fills a new session from the Facebook profile JSON, with empty strings for absent or null
     * fields, and saves it over whatever session was stored. With no JSON object an empty session
     * is still saved; a non-object cover throws, which skips the save, but the partly filled
     * session is still returned.
     */
    private UserSession buildFacebookSession(m response, String accessToken) {
        UserSession userSession = new UserSession();
        try {
            JSONObject object = response.getJSONObject();
            if (object != null) {
                if (object.has("first_name") && !object.isNull("first_name")) {
                    userSession.firstName = object.optString("first_name", "");
                } else {
                    userSession.firstName = "";
                }

                if (object.has("last_name") && !object.isNull("last_name")) {
                    userSession.lastName = object.optString("last_name", "");
                } else {
                    userSession.lastName = "";
                }

                if (object.has("name") && !object.isNull("name")) {
                    userSession.userName = object.optString("name", "");
                } else {
                    userSession.userName = "";
                }

                if (object.has("email") && !object.isNull("email")) {
                    userSession.email = object.optString("email", "");
                } else {
                    userSession.email = "";
                }

                if (object.has("id") && !object.isNull("id")) {
                    userSession.facebookId = object.optString("id", "");
                } else {
                    userSession.facebookId = "";
                }

                if (object.has("picture") && !object.isNull("picture")) {
                    // Only the presence of picture is checked; the URL itself is built from
                    // facebookId.
                    userSession.profileImageUrl = "https://graph.facebook.com/" + userSession.facebookId + "/picture?type=large";
                } else {
                    userSession.profileImageUrl = "";
                }


                userSession.loginProvider = "facebook";
                userSession.accessToken = accessToken;
                if (userSession.email == null || userSession.email.isEmpty()) {
                    userSession.email = userSession.facebookId + "@facebook.com";
                }

                if (object.has("cover") && !object.isNull("cover")) {
                    JSONObject coverObj = object.getJSONObject("cover");
                    userSession.coverPicUrl = coverObj.optString("source", "");
                } else {
                    userSession.coverPicUrl = "";
                }
            }

            SecurePrefs.getInstance().saveUserProfile(userSession);

        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
        return userSession;
    }

    /**
     * Gets profile.
     *
     * @return the profile
     */
    public SettingsEntity getProfile() {
        // Reads the settings row straight from the DAO on the caller's thread.
        return database.getAppSettingsDao().getSettings();
    }

    /**
     * Handles token replies for the three auth request codes; any other code is ignored in both
     * callbacks.
     */
    AuthRequestListener authListener = new AuthRequestListener() {
        @Override
        public void onLoginSuccess(final com.auth0.android.result.Credentials authResponse, String resCode) {
            switch (resCode) {
                case "authenticate_user":
                case "authenticate_user_facebook": {
                    // 900 is posted before the tokens are stored, so observers see the interim
                    // success even if the steps below throw.
                    ApiResult<BikerEntity> result = new ApiResult(900, "Authentication Success", null);
                    resultLiveData.a(result);

                    try {

                        Logger.logInfo("LoginResponse", authResponse.toString());
                        // As on the token reply below: the tokens go on the saved session first,
                        // for the requests that take them from SecurePrefs.
                        UserSession user = SecurePrefs.getInstance().getUserProfile();
                        user.setAccessToken(authResponse.getAccessToken());
                        user.setRefreshToken(authResponse.getRefreshToken());
                        SecurePrefs.getInstance().saveUserProfile(user);
                        fetchAccount(new AuthApi());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                // Unlike the login cases, no 900 is posted here and the steps are not wrapped in a
                // try block.
                case "register_user": {
                    Logger.logInfo("Register", authResponse.toString());
                    UserSession userSession = SecurePrefs.getInstance().getUserProfile();
                    userSession.setAccessToken(authResponse.getAccessToken());
                    userSession.setRefreshToken(authResponse.getRefreshToken());
                    SecurePrefs.getInstance().saveUserProfile(userSession);
                    fetchAccount(new AuthApi());
                    break;
                }
            }

        }

        @Override
        public void onLoginFailure(final AuthenticationException error, final String errMsg, String resCode) {

            switch (resCode) {
                case "authenticate_user":
                case "authenticate_user_facebook":
                case "register_user": {
                    // Any failure on these codes wipes the stored user data, including the session
                    // saved just before the request, then posts 400 with the message.
                    SecurePrefs.getInstance().clearUserData();
                    ApiResult<BikerEntity> result = new ApiResult(400, errMsg, null);
                    resultLiveData.a(result);
                    break;
                }
            }
        }
    };

    /**
     * Requests the biker on the passed client whether the default-image fetch succeeds or fails;
     * only on success is imgHostUrl set, which parseBiker compares against the reply's profile
     * image.
     */
    private void loadProfile(BaseApi requestClient) {
        requestClient.setErrorHandler(this);
        // A new ProfileManager on each call replaces profileFetcher.
        profileFetcher = new ProfileManager();
        profileFetcher.setBikerInfoListener(new BikerInfoRepository.BikerInfoListener() {
            @Override
            public void onSuccess(JSONObject response) {
                imgHostUrl = response.optString("default_biker_profile_image_url");
                requestClient.getBiker("get_biker");
            }

            @Override
            public void onFailure(int status, String errMessage) {
                requestClient.getBiker("get_biker");
            }
        });
        profileFetcher.fetchDefaultImages();
    }

    private void saveBiker(BikerEntity biker) {
        database.getBikerDao2().save(biker);
    }

    private void saveVehicle(VehiclesEntity vehicle) {
        // Called from a separate thread in the "get_biker" case.
        database.getVehiclesDao().insert(vehicle);
    }

    /**
     * Copies the biker reply onto a new BikerEntity and onto the saved session, then saves the
     * session; absent keys leave the session's existing values. Any exception returns null, and
     * the "get_biker" case then saves no biker and posts no 200.
     */
    private BikerEntity parseBiker(JSONObject response) {

        try {


            UserSession userSession = SecurePrefs.getInstance().getUserProfile();

            BikerEntity bikerObj = new BikerEntity();

            if (response != null) {
                if (response.has("id")) {
                    userSession.setUserId(response.optInt("id"));
                    bikerObj.setId(response.optLong("id"));
                }
                if (response.has("phone_mobile1")) {
                    userSession.phoneMobile = response.optString("phone_mobile1", "");
                    bikerObj.setPhoneMobile(response.optString("phone_mobile1", ""));
                }

                // Keeps the session's own image when the reply carries only the default image URL
                // from loadProfile and the session already has one, so a Facebook picture URL
                // survives such a reply. Otherwise the reply's value, possibly empty, replaces it.
                if (imgHostUrl != null && imgHostUrl.equalsIgnoreCase(response.optString("profile_image_url"))
                        && !userSession.profileImageUrl.isEmpty()) {
                    bikerObj.setProfileImageUrl(userSession.profileImageUrl);
                } else {
                    userSession.profileImageUrl = response.optString("profile_image_url", "");
                    bikerObj.setProfileImageUrl(response.optString("profile_image_url", ""));
                }

                if (response.has("first_name")) {
                    // A first name that is a valid email is not copied to the session's firstName,
                    // but the entity still gets it.
                    if (!EmailValidator.isValid(response.optString("first_name", ""))) {
                        userSession.firstName = response.optString("first_name", "");
                    }
                    //Biker entity
                    bikerObj.setFirstName(response.optString("first_name", ""));
                    if (userSession.getLoginType().equalsIgnoreCase("email")) {
                        userSession.userName = response.optString("first_name", "");
                    }
                }
                if (response.has("otp_verified")) {
                    userSession.otpVerified = response.getBoolean("otp_verified");
                    bikerObj.setOtpVerified(response.getBoolean("otp_verified"));
                }

                if (response.has("blood_group")) {
                    userSession.bloodGroup = response.optString("blood_group", "");
                    bikerObj.setBloodGroup(response.optString("blood_group", ""));
                }

                if (response.has("default_vehicle")) {

                    JSONObject vehicleTemp = response.getJSONObject("default_vehicle");
                    // A null vehicle id is skipped, so the session keeps its previous vehicleId,
                    // which saveDeviceMapping uses to find the vehicle row.
                    if (!vehicleTemp.isNull("id")) {
                        userSession.vehicleId = vehicleTemp.optInt("id", -1);
                        bikerObj.setDefaultVehicleID(vehicleTemp.optInt("id", -1));
                    }
                }
                if (response.has("email1")) {
                    userSession.email = response.optString("email1", "");
                    bikerObj.setEmail(response.optString("email1", ""));
                }

                if (response.has("email1_verified")) {
                    // A non-boolean email1_verified throws on the first getBoolean, setting
                    // VERIFICATION_FAILED instead of failing the whole parse.
                    try {
                        bikerObj.setEmail1Verified(response.getBoolean("email1_verified"));
                        if (response.getBoolean("email1_verified")) {
                            userSession.emailVerificationStatus = UserSession.VERIFIED;
                        } else {
                            userSession.emailVerificationStatus = UserSession.NOT_VERIFIED;
                        }
                    } catch (JSONException jsonEx) {
                        userSession.emailVerificationStatus = UserSession.VERIFICATION_FAILED;
                    }
                }
                if (response.has("middle_name")) {
                    bikerObj.setMiddleName(response.getString("middle_name"));
                }

                if (response.has("last_name")) {
                    userSession.lastName = response.getString("last_name");
                    bikerObj.setLastName(response.getString("last_name"));
                }
                if (response.has("emergency_contacts")) {
                    bikerObj.setEmergencyContact(response.getString("emergency_contacts"));
                }
                if(response.has("zone_offset")){
                    bikerObj.setZoneOffset(response.getString("zone_offset"));
                }
                if (response.has("date_of_birth")) {
                    bikerObj.setDob(response.getString("date_of_birth"));
                }
                if (response.has("country")) {
                    bikerObj.setCountry(response.getString("country"));
                }
                if (response.has("title")) {
                    bikerObj.setGender(response.getString("title"));
                }
                if (response.has("years_of_riding")) {
                    // The raw years value is stored as the label from AppUtils.toRidingYearLabel.
                    bikerObj.setYearsOfRiding(AppUtils.toRidingYearLabel(response.getString("years_of_riding")));
                }
            }

            SecurePrefs.getInstance().saveUserProfile(userSession);

            // Without an emergency contacts array the flag is left as it is.
            JSONArray emergencyContact = response.optJSONArray("emergency_contacts");
            if (emergencyContact != null) {
                AppPreferences cache = new AppPreferences(context);
                // Example: [] sets the flag false and a one-element array sets it true.
                if (emergencyContact.length() > 0) {
                    cache.setFlag(true);

                } else {
                    cache.setFlag(false);
                }
            }
            return bikerObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onObjectResult(JSONObject response, String reqCode) {
        switch (reqCode) {
            case "authenticate_user": {
                ApiResult<BikerEntity> result = new ApiResult(900, "Authentication Success", null);
                resultLiveData.a(result);
                try {
                    Logger.logInfo("LoginResponse", "Authentication response received");
                    // The token reply is read as an OAuthResponse through Gson; since 900 is
                    // already posted, a failure here stops the chain after the interim success
                    // without a 400.
                    OAuthResponse oAuthResponse = new Gson().fromJson(response.toString(), OAuthResponse.class);
                    String accessToken = oAuthResponse.getAccessToken();
                    String refreshToken = oAuthResponse.getRefreshToken();
                    response.optInt("id");
                    UserSession user = SecurePrefs.getInstance().getUserProfile();
                    user.setAccessToken(accessToken);
                    user.setRefreshToken(refreshToken);
                    SecurePrefs.getInstance().saveUserProfile(user);
                    fetchAccount(new AuthApi());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "authenticate_user_facebook": {
                try {
                    // The id_token is stored as the access token; without it the JSONException
                    // stops the chain and nothing is posted.
                    String authToken = response.getString("id_token");
                    int userId = response.optInt("id");
                    UserSession user = SecurePrefs.getInstance().getUserProfile();
                    user.setAccessToken(authToken);
                    user.setUserId(userId);
                    user.loginProvider = "facebook";
                    SecurePrefs.getInstance().saveUserProfile(user);
                    fetchAccount(new AuthApi());
                } catch (JSONException axpErr) {
                    axpErr.printStackTrace();
                }
                break;
            }
            // Reached after requestRegisterToken, which set requestClient, so authenticateFacebook
            // resends the session's token through that client.
            case "register_user_auth_token": {
                UserSession user = SecurePrefs.getInstance().getUserProfile();
                SecurePrefs.getInstance().saveUserProfile(user);
                authenticateFacebook(user.getAccessToken());
                break;
            }
            case "getAccount": {
                // Starts the profile step on a new BikerApi client.
                loadProfile(new BikerApi());
                break;
            }
            case "get_biker": {
                // This 900 carries an empty BikerEntity; the parsed biker itself is never posted,
                // only saved.
                ApiResult<BikerEntity> result = new ApiResult(900, null, new BikerEntity());
                resultLiveData.a(result);
                VehiclesEntity vehicle = parseDefaultVehicle(response);
                // parseBiker also saves the default vehicle id on the session, which
                // saveDeviceMapping looks up when the mapping reply arrives.
                BikerEntity biker = parseBiker(response);
                if (vehicle != null) {
                    // The vehicle is saved on a thread of its own, and 200 may be posted before
                    // that save finishes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveVehicle(vehicle);
                        }
                    }).start();
                    // The default vehicle's connectivity module comes back under
                    // "get_active_device_mapping".
                    CloudHandler mappingRequest = new CloudHandler();
                    mappingRequest.setListener(this);
                    mappingRequest.getCloudData("https://api.rideapp.example/coreapi-v4/api/vehicles/" + vehicle.getId()
                            + "/active_device_mapping", "get_active_device_mapping");
                }
                if (biker != null) {
                    // Saved before 200 is posted: the screen after sign-in is chosen from it.
                    saveBiker(biker);
                    // With both a default vehicle and a biker, observers see 900, 900, 200 and
                    // then another 200 once the mapping is saved or fails.
                    ApiResult<BikerEntity> result2 = new ApiResult(200, null, null);
                    resultLiveData.a(result2);
                }
                break;
            }
            case "get_active_device_mapping": {
                saveDeviceMapping(response);
                break;
            }
            case "register_user": {
                ApiResult<BikerEntity> result = new ApiResult(900, "Register Success", null);
                resultLiveData.a(result);
                UserSession user = SecurePrefs.getInstance().getUserProfile();
                // The email login then starts again with the session's email and password,
                // reporting into the same resultLiveData.
                loginWithEmail(new AuthApi(), user.getEmail(), user.getPassword());
                break;
            }
            case "update_biker": {
                // Only a 200 with no data is posted.
                ApiResult<BikerEntity> result = new ApiResult(200, null, null);
                resultLiveData.a(result);
                break;
            }
        }
    }

    /**
     * Register live data.
     *
     * @param requestClient the request client
     * @param name          the name
     * @param password      the password
     * @param email         the email
     * @param fcmNotificationToken not used
     * @return the live data
     */
    public LiveData<ApiResult<BikerEntity>> register(BaseApi requestClient, String name, String password, String email, String fcmNotificationToken) {
        // Unlike loginWithEmail, an existing session has its name, email and password overwritten
        // by the arguments.
        this.requestClient = requestClient;
        requestClient.setAuthCallback(authListener);
        UserSession userSession = SecurePrefs.getInstance().getUserProfile();
        if (userSession == null) {
            userSession = new UserSession();
        }
        userSession.loginPassword = password;
        userSession.email = email;
        userSession.userName = name;
        SecurePrefs.getInstance().saveUserProfile(userSession);
        // Both authListener and onObjectResult have a "register_user" case for the reply.
        requestClient.submit(email, password, "register_user");
        return resultLiveData;
    }

    @Override
    public void onArrayResult(JSONArray stringArray, String reqCode) {

    }

    /**
     * Replaces requestClient, so the follow-up authenticateFacebook sends through this client.
     */
    private void requestRegisterToken(BaseApi requestClient, String fbToken) {
        this.requestClient = requestClient;
        requestClient.setErrorHandler(this);
        requestClient.register(fbToken, "register_user_auth_token");
    }

    @Override
    public void onStringResult(String response, String reqCode) {

    }

    @Override
    public void onError2(VolleyError volleyError, String errMsg, String reqCode) {
        switch (reqCode) {
            case "authenticate_user_facebook": {
                // For these three messages the Facebook token saved on the session is sent for
                // registration instead of posting a failure; any other message clears the user
                // data and posts 400.
                if (errMsg.equalsIgnoreCase("You are already registered with us. Please connect using Facebook option.")
                        || errMsg.equalsIgnoreCase("The server can not find the requested page.")
                        || errMsg.equalsIgnoreCase("Email is not registered with us. Please Sign Up.")) {
                    UserSession user = SecurePrefs.getInstance().getUserProfile();
                    requestRegisterToken(new AuthApi(), user.getAccessToken());
                } else {
                    SecurePrefs.getInstance().clearUserData();
                    ApiResult<BikerEntity> temp = new ApiResult<>(400, errMsg, null);
                    resultLiveData.a(temp);
                }
                break;
            }
            case "register_user_auth_token": {
                // Posts 400 without retrying and without clearing the session.
                ApiResult<BikerEntity> temp = new ApiResult<>(400, errMsg, null);
                resultLiveData.a(temp);
                break;
            }
            case "getAccount": {
                SecurePrefs.getInstance().clearUserData();
                // Reached after tokens were stored, so the data is cleared and a string resource,
                // not the server message, is posted.
                ApiResult<BikerEntity> temp = new ApiResult<>(400, context.getString(R.string.str_registeration_done_login_failed), null);
                resultLiveData.a(temp);
                break;
            }
            case "get_active_device_mapping": {
                // A failed mapping request is not treated as a sign-in failure: 200 is posted as
                // when the mapping is saved.
                ApiResult<BikerEntity> result = new ApiResult(200, null, null);
                resultLiveData.a(result);
                break;
            }
            default: {
                // Any other code, such as "get_biker", posts 400 with the server message and
                // leaves the stored session as it is.
                ApiResult<BikerEntity> temp = new ApiResult<>(400, errMsg, null);
                resultLiveData.a(temp);
            }
        }
    }
}
