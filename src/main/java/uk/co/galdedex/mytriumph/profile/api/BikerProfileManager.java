/*
 * Loads, caches and updates the signed-in biker's profile and vehicle data, and reports the
 * outcomes to observers as Bundles. Network calls go through a ProfileManager whose single
 * listener slots are reassigned before each request, so each response reaches the handler for the
 * call just made. Successful responses are parsed into a BikerInfoORM, and for a fetch also into a
 * BikerEntity. They are written to the MaximusDBHelper store (and Room for a fetch) and copied
 * into the UserSession kept in SecurePrefs. Fetch and update outcomes end with setChanged and
 * notifyObservers carrying an int "status" (1/2 fetch success/failure, 3/4 profile update, 5/6
 * vehicle update) plus either "info_object" or "error", and the placeholder avatar URL captured by
 * refreshProfile is state both parsers read.
 */
package uk.co.galdedex.mytriumph.profile.api;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.manager.profile.model.BikerInfoORM;
import uk.co.galdedex.mytriumph.app.manager.profile.model.DefaultVehicle;
import uk.co.galdedex.mytriumph.app.manager.profile.model.EmergencyContact;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.EmailValidator;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class BikerProfileManager extends Observable {

    private MaximusDBHelper dbHelper = null;
    /**
     * Set once in the constructor; used for the Room database and for AppPreferences inside the
     * parsers.
     */
    private Context context = null;
    private ProfileManager profileService = null;
    /**
     * Company name to model names, filled asynchronously by loadVehicleModels; stays null until
     * the first successful response.
     */
    private HashMap<String, ArrayList<String>> vehicleModels = null;
    /**
     * Server's placeholder avatar URL, captured in refreshProfile; while it is null, both parsers
     * take profile_image_url from the response as is.
     */
    private String defaultProfileImageUrl;

    /**
     * Listener for the biker-info fetch started by refreshProfile; it is installed only after the
     * default-image step ends, whether that step succeeds or fails.
     */
    BikerInfoRepository.BikerInfoListener profileCallback = new BikerInfoRepository.BikerInfoListener() {
        @Override
        public void onSuccess(JSONObject responseData) {
            BikerInfoORM bikerInfoObject = parseBikerInfo(responseData);
            //save the data in db
            saveProfile(bikerInfoObject);
            // A second parse of the same response builds the Room entity; parseBikerEntity also
            // rewrites the session and the emergency-contact flag.
            BikerEntity bikerEntity = parseBikerEntity(responseData);
            MeldaNiaRoomDataBase dataBase = MeldaNiaRoomDataBase.getInstance(context);
            dataBase.getBikerDao2().save(bikerEntity);
            Bundle bundle = new Bundle();
            bundle.putInt("status", 1);
            bundle.putSerializable("info_object", bikerInfoObject);
            // Observable delivers notifyObservers only after setChanged, so both calls are needed;
            // status 1 marks a successful fetch.
            setChanged();
            notifyObservers(bundle);
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            Bundle bundle = new Bundle();
            // Status 2 carries the server's message; observers get no info_object in this case.
            bundle.putInt("status", 2);
            bundle.putString("error", errorMessage);
            setChanged();
            notifyObservers(bundle);
        }
    };

    /**
     * Runs in two steps: fetchDefaultImages first, then fetchBikerInfo from whichever callback
     * that step ends in. Does nothing when no session is stored.
     */
    public void refreshProfile() {
        final UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
        if (userProfile != null) {
            // This temporary listener must be set before fetchDefaultImages so that step's
            // response arrives here and not at profileCallback.
            profileService.setBikerInfoListener(new BikerInfoRepository.BikerInfoListener() {
                @Override
                public void onSuccess(JSONObject responseData) {
                    /*
                        Remember the server's default avatar url so that it can be ignored
                        when the profile is parsed.
                    */
                    defaultProfileImageUrl = responseData.optString("default_biker_profile_image_url");
                    profileService.setBikerInfoListener(profileCallback);
                    /*
                       switch to the profile listener before requesting the biker info
                    */
                    profileService.fetchBikerInfo(userProfile.getBikerId());
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    // A failed default-image request still goes on to the profile fetch;
                    // defaultProfileImageUrl just keeps its previous value.
                    profileService.setBikerInfoListener(profileCallback);
                    profileService.fetchBikerInfo(userProfile.getBikerId());
                }
            });
            profileService
                    .fetchDefaultImages();
        }
    }

    /**
     * The result arrives asynchronously, so getVehicleModels can return null or older data until
     * onSuccess has run.
     */
    public void loadVehicleModels() {
        profileService.setBikeModelsListener(new BikeModelsRepository.BikeModelsListener() {
            @Override
            public void onSuccess(JSONArray responseData) {
                // An empty array serialises as "[]", so it still parses to an empty map that
                // replaces any earlier one.
                if (responseData != null && !responseData.toString().isEmpty()) {
                    vehicleModels = parseVehicleModels(responseData);
                }
            }

            // Failures are dropped and the previous map is kept.
            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
        profileService.fetchBikeModels();
    }

    /**
     * Builds a copy from locally stored rows only, with no network call; with no session or no row
     * matching the biker id, the returned object is freshly constructed and unfilled.
     */
    public BikerInfoORM getProfile() {
        BikerInfoORM bikerInfoObject = new BikerInfoORM();
        UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
        if (userProfile != null) {
            ArrayList<BikerInfoORM> bikerInfoObjects = dbHelper.getProfileDetails(userProfile.getBikerId());

            if (bikerInfoObjects != null && !bikerInfoObjects.isEmpty()) {

                for (int i = 0; i < bikerInfoObjects.size(); i++) {
                    // If several rows share the id, the later row's values overwrite the earlier
                    // ones.
                    if (bikerInfoObjects.get(i).getId() == userProfile.getBikerId()) {
                        bikerInfoObject.setProfile_image_url(bikerInfoObjects.get(i).getProfile_image_url());
                        bikerInfoObject.setProfile_name(bikerInfoObjects.get(i).getProfile_name());
                        bikerInfoObject.setFirst_name(bikerInfoObjects.get(i).getFirst_name());
                        bikerInfoObject.setCallSign(bikerInfoObjects.get(i).getCallSign());
                        bikerInfoObject.setDateOfBirth(bikerInfoObjects.get(i).getDateOfBirth());
                        bikerInfoObject.setCountry(bikerInfoObjects.get(i).getCountry());
                        bikerInfoObject.setLast_name(bikerInfoObjects.get(i).getLast_name());
                        // A stored literal "null" phone string, in any case such as "NULL", is
                        // shown as an empty string.
                        bikerInfoObject.setPhone_mobile1(bikerInfoObjects.get(i).getPhone_mobile1().equalsIgnoreCase("null") ? "" : bikerInfoObjects.get(i).getPhone_mobile1());
                        bikerInfoObject.setEmail1_verified(bikerInfoObjects.get(i).getEmail1_verified());
                        bikerInfoObject.setEmail1(bikerInfoObjects.get(i).getEmail1());
                        bikerInfoObject.setShare_location(bikerInfoObjects.get(i).getShare_location());
                        bikerInfoObject.setEmergency_contacts(bikerInfoObjects.get(i).getEmergency_contacts());
                        bikerInfoObject.setMyBikeDetails(bikerInfoObjects.get(i).getMyBikeDetails());
                        bikerInfoObject.setAccount_login_type(bikerInfoObjects.get(i).getAccount_login_type());
                        bikerInfoObject.setId(bikerInfoObjects.get(i).getId());
                        // The default vehicle is filled in only when exactly one bike is stored;
                        // with zero or several it stays unset.
                        if (bikerInfoObjects.get(i).getMyBikeDetails().size() == 1) {
                            bikerInfoObject.setDefault_vehicle(bikerInfoObjects.get(i).getMyBikeDetails().get(0));
                        }
                    }
                }
            }
        }
        return bikerInfoObject;
    }

    /**
     * Copies response fields into a new BikerInfoORM and into the stored UserSession, reading each
     * key only when present so absent keys keep the session's old values. The session is written
     * back in the finally block, so partial changes persist even when parsing stops on an
     * exception.
     */
    private BikerInfoORM parseBikerInfo(JSONObject bikerInfo) {
        BikerInfoORM bikerInfoObject = new BikerInfoORM();
        final UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
        try {
            if (bikerInfo != null) {
                if (bikerInfo.has("id")) {
                    // A missing or non-numeric id value yields -1 in both places.
                    userProfile.bikerId = bikerInfo.optInt("id", -1);
                    bikerInfoObject.setId(bikerInfo.optLong("id", -1));
                }
                if (bikerInfo.has("dob")) {
                    bikerInfoObject.setDateOfBirth(bikerInfo.optString("dob", ""));
                }

                if (bikerInfo.has("country")) {
                    bikerInfoObject.setCountry(bikerInfo.optString("country", ""));
                }

                if (bikerInfo.has("call_sign")) {
                    bikerInfoObject.setCallSign(bikerInfo.optString("call_sign", ""));
                }

                if (bikerInfo.has("phone_mobile1")) {
                    String phoneMobile = bikerInfo.optString("phone_mobile1", "");
                    /*
                        The phone number may come back as the string "null"; treat that
                        case as empty.
                     */
                    userProfile.phoneMobile = phoneMobile.equalsIgnoreCase("null") ? "" : phoneMobile;
                    bikerInfoObject.setPhone_mobile1(phoneMobile.equalsIgnoreCase("null") ? "" : phoneMobile);
                }

                if (bikerInfo.has("profile_image_url")) {
                    /*
                        Ignore the server's default image url and keep the image the user
                        picked before.
                     */
                    if (defaultProfileImageUrl != null && defaultProfileImageUrl.equalsIgnoreCase(bikerInfo.optString("profile_image_url"))) {
                        bikerInfoObject.setProfile_image_url(userProfile.profileImageUrl);
                    } else {
                        userProfile.profileImageUrl = bikerInfo.optString("profile_image_url", "");
                        bikerInfoObject.setProfile_image_url(userProfile.profileImageUrl);
                    }
                }

                if (bikerInfo.has("first_name")) {
                    /*
                        The server may return the email as the first name; ignore it in
                        that case.
                     */
                    if (!EmailValidator.isValid(bikerInfo.optString("first_name", ""))) {
                        userProfile.firstName = bikerInfo.optString("first_name", "");
                        bikerInfoObject.setFirst_name(bikerInfo.optString("first_name", ""));
                    }
                    if (userProfile.getLoginType().equalsIgnoreCase("email")) {
                        userProfile.userName = bikerInfo.optString("first_name", "");
                    }
                }

                if (bikerInfo.has("last_name")) {
                    userProfile.lastName = bikerInfo.optString("last_name", "");
                    bikerInfoObject.setLast_name(bikerInfo.optString("last_name", ""));
                }

                // Prefers the session user name; otherwise joins first and last name with a space,
                // e.g. "Ann" and "Lee" give "Ann Lee".
                bikerInfoObject.setProfile_name(!userProfile.getUsername().isEmpty() ? userProfile.getUsername() : userProfile.getFirstName() + " " + userProfile.lastName);
                bikerInfoObject.setAccount_login_type(userProfile.getLoginType());

                if (bikerInfo.has("otp_verified")) {
                    // getBoolean throws on a value it cannot read as a boolean; that is not caught
                    // here and ends the parse through the outer catch.
                    userProfile.otpVerified = bikerInfo.getBoolean("otp_verified");
                    bikerInfoObject.setOtp_verified(bikerInfo.getBoolean("otp_verified"));
                }

                if (bikerInfo.has("blood_group")) {
                    userProfile.bloodGroup = bikerInfo.optString("blood_group", "");
                    bikerInfoObject.setBlood_group(bikerInfo.optString("blood_group", ""));
                }

                if (bikerInfo.has("email1")) {
                    userProfile.email = bikerInfo.optString("email1", "");
                    bikerInfoObject.setEmail1(bikerInfo.optString("email1", ""));
                }
                if (bikerInfo.has("email1_verified")) {
                    // Unlike otp_verified, a value getBoolean cannot read here, such as a number,
                    // sets UNKNOWN and parsing continues.
                    try {
                        if (bikerInfo.getBoolean("email1_verified")) {
                            userProfile.emailVerificationStatus = UserSession.VERIFIED;
                            bikerInfoObject.setmEmailVerificationStatus(UserSession.VERIFIED);
                        } else {
                            userProfile.emailVerificationStatus = UserSession.NOT_VERIFIED;
                            bikerInfoObject.setmEmailVerificationStatus(UserSession.NOT_VERIFIED);
                        }
                    } catch (JSONException e) {
                        userProfile.emailVerificationStatus = UserSession.UNKNOWN;
                        bikerInfoObject.setmEmailVerificationStatus(UserSession.UNKNOWN);
                    }
                }

            }

            // Runs outside the null check, so a null response throws here. Everything after this
            // point is then skipped, and the outer catch returns a partly filled object.
            JSONArray array = bikerInfo.optJSONArray("emergency_contacts");
            if (array != null) {
                // remember whether the biker has any emergency contacts
                AppPreferences appPreferences = new AppPreferences(context);
                // The AppPreferences flag records whether at least one emergency contact exists;
                // an empty array clears it.
                if (array.length() > 0){
                    appPreferences.setFlag(true);
                }else {
                    appPreferences.setFlag(false);
                }
                String json = array.toString();

                Gson gson = new Gson();
                // TypeToken keeps the generic List<EmergencyContact> type, which Gson needs to
                // build typed elements.
                Type type = new TypeToken<List<EmergencyContact>>() {
                }.getType();

                List<EmergencyContact> userList = gson.fromJson(json, type);

                bikerInfoObject.setEmergency_contacts(userList);
            }

            DefaultVehicle defaultVehicle;
            try {
                // getJSONObject throws when default_vehicle is missing or not an object; the inner
                // catch swallows that so share_location is still read.
                JSONObject defaultVehicleObj = bikerInfo.getJSONObject("default_vehicle");
                // isNull is true for an absent or null id, so such a vehicle is skipped and the
                // session's vehicle fields stay as they were.
                if (defaultVehicleObj != null && !defaultVehicleObj.isNull("id")) {
                    Gson gson = new Gson();

                    defaultVehicle = gson.fromJson(defaultVehicleObj.toString(), DefaultVehicle.class);
                    bikerInfoObject.setDefault_vehicle(defaultVehicle);
                    if (defaultVehicle != null) {
                        // Long vehicle ids and registration values are narrowed to int for the
                        // session.
                        userProfile.setVehicleId((int) defaultVehicle.getId());
                        userProfile.setVehicleCompany(defaultVehicle.getCompany());
                        userProfile.setVehicleModel(defaultVehicle.getModel());
                        userProfile.setRegistrationMonth((int) defaultVehicle.getRegistration_month());
                        userProfile.setRegistrationYear((int) defaultVehicle.getRegistration_year());
                    }
                }
            } catch (JSONException e) {
            }

            if (bikerInfo.has("share_location")) {
                bikerInfoObject.setShare_location(bikerInfo.getBoolean("share_location"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Persists the session whatever happened above, including a partly updated one.
            SecurePrefs.getInstance().saveUserProfile(userProfile);
        }
        return bikerInfoObject;
    }

    /**
     * cxt backs the MaximusDBHelper singleton here and later Room and AppPreferences.
     */
    public BikerProfileManager(Context errCxt, Context cxt) {
        this.context = cxt;
        this.dbHelper = MaximusDBHelper.getInstance(cxt);
        // Each manager owns its own ProfileManager, whose listener slots are reassigned per
        // request.
        this.profileService = new ProfileManager();
    }

    public void saveProfile(BikerInfoORM bikerInfoObject) {
        dbHelper.saveProfileDetails(bikerInfoObject);
    }

    public void saveVehicle(DefaultVehicle defaultVehicle) {
        // Callers must set the biker id first; updateVehicle does so from its own argument.
        dbHelper.saveBikeDetails(defaultVehicle.getBikerid(), defaultVehicle.getId(), defaultVehicle.getCompany(), defaultVehicle.getModel(), defaultVehicle.getRegistration_year(), defaultVehicle.getRegistration_month());
    }

    /**
     * Turns [{"company":"A","models":["X","Y"]}] into {A=[X,Y]}; a repeated company replaces the
     * earlier entry. An exception ends the loop, but the entries collected so far are still
     * returned.
     */
    private HashMap<String, ArrayList<String>> parseVehicleModels(JSONArray vehicleModelsVal) {
        HashMap<String, ArrayList<String>> vehiclesModels = new HashMap<>();
        try {
            ArrayList<String> vehicleModels = null;
            for (int i = 0; i < vehicleModelsVal.length(); i++) {
                JSONObject object = vehicleModelsVal.getJSONObject(i);
                JSONArray modelsArray = object.optJSONArray("models");
                if (modelsArray != null) {
                    vehicleModels = new ArrayList<>();
                    for (int j = 0; j < modelsArray.length(); j++) {
                        vehicleModels.add(modelsArray.getString(j));
                        Logger.logDebug("Model", "" + modelsArray.getString(j));
                    }
                }
                vehiclesModels.put(object.getString("company"), vehicleModels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vehiclesModels;
    }

    public HashMap<String, ArrayList<String>> getVehicleModels() {
        return vehicleModels;
    }

    /**
     * Status 3 carries the reparsed profile after it has been saved locally; status 4 carries the
     * error message.
     */
    public void updateProfile(final long bikerId, JSONObject requestData) {
        profileService.setProfileCallback(new BikerProfileUpdateRequest.ProfileCallback() {
            @Override
            public void onSuccess(JSONObject responseData) {
                BikerInfoORM bikerInfoObject = parseBikerInfo(responseData);
                saveProfile(bikerInfoObject);
                Bundle bundle = new Bundle();
                bundle.putInt("status", 3);
                bundle.putSerializable("info_object", bikerInfoObject);
                setChanged();
                notifyObservers(bundle);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Bundle bundle = new Bundle();
                bundle.putInt("status", 4);
                bundle.putString("error", errorMessage);
                setChanged();
                notifyObservers(bundle);
            }
        });
        profileService.fetchPlaceholder(bikerId, requestData);
    }

    /**
     * Builds the Room entity and updates the session like parseBikerInfo, but with its own keys:
     * dob comes from date_of_birth, gender from title, and emergency_contacts is kept as a raw
     * JSON string. Returns null when any step throws.
     */
    private BikerEntity parseBikerEntity(JSONObject bikerInfo) {
        try {
            final UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
            BikerEntity bikerInfoObject = new BikerEntity();
            if (bikerInfo != null) {
                if (bikerInfo.has("id")) {
                    userProfile.bikerId = bikerInfo.optInt("id");
                    bikerInfoObject.setId(bikerInfo.optLong("id"));
                }

                if (bikerInfo.has("phone_mobile1")) {
                    userProfile.phoneMobile = bikerInfo.optString("phone_mobile1", "");
                    bikerInfoObject.setPhoneMobile(bikerInfo.optString("phone_mobile1", ""));
                }

                // Keeps the session image only when the response shows the placeholder and the
                // session already has a URL; otherwise the response value, or an empty string when
                // absent, replaces the session's.
                if (defaultProfileImageUrl != null && defaultProfileImageUrl.equalsIgnoreCase(bikerInfo.optString("profile_image_url")) && !userProfile.profileImageUrl.isEmpty()) {
                    bikerInfoObject.setProfileImageUrl(userProfile.profileImageUrl);
                } else {
                    userProfile.profileImageUrl = bikerInfo.optString("profile_image_url", "");
                    bikerInfoObject.setProfileImageUrl(bikerInfo.optString("profile_image_url", ""));
                }


                if (bikerInfo.has("first_name")) {
                    // The entity gets the first name even when it looks like an email; only the
                    // session skips it.
                    if (!EmailValidator.isValid(bikerInfo.optString("first_name", "")))
                        userProfile.firstName = bikerInfo.optString("first_name", "");
                    bikerInfoObject.setFirstName(bikerInfo.optString("first_name", ""));
                    if (userProfile.getLoginType().equalsIgnoreCase("email")) {
                        userProfile.userName = bikerInfo.optString("first_name", "");
                    }
                }

                if (bikerInfo.has("otp_verified")) {
                    userProfile.otpVerified = bikerInfo.getBoolean("otp_verified");
                    bikerInfoObject.setOtpVerified(bikerInfo.getBoolean("otp_verified"));
                }

                if (bikerInfo.has("blood_group")) {
                    userProfile.bloodGroup = bikerInfo.optString("blood_group", "");
                    bikerInfoObject.setBloodGroup(bikerInfo.optString("blood_group", ""));
                }

                if (bikerInfo.has("default_vehicle")) {
                    JSONObject jsonObject = bikerInfo.getJSONObject("default_vehicle");
                    // Only a non-null id is copied; optInt falls back to -1 when it is not
                    // numeric.
                    if (!jsonObject.isNull("id")) {
                        userProfile.vehicleId = jsonObject.optInt("id", -1);
                        bikerInfoObject.setDefaultVehicleID(jsonObject.optInt("id", -1));
                    }

                }

                if (bikerInfo.has("email1")) {
                    userProfile.email = bikerInfo.optString("email1", "");
                    bikerInfoObject.setEmail(bikerInfo.optString("email1", ""));
                }

                if (bikerInfo.has("email1_verified")) {
                    try {
                        // getBoolean throws before either field changes, so an unreadable value
                        // leaves the entity flag as it was and marks the session UNKNOWN.
                        bikerInfoObject.setEmail1Verified(bikerInfo.getBoolean("email1_verified"));
                        if (bikerInfo.getBoolean("email1_verified")) {
                            userProfile.emailVerificationStatus = UserSession.VERIFIED;
                        } else {
                            userProfile.emailVerificationStatus = UserSession.NOT_VERIFIED;
                        }
                    } catch (JSONException e) {
                        userProfile.emailVerificationStatus = UserSession.UNKNOWN;
                    }
                }

                if (bikerInfo.has("middle_name")) {
                    bikerInfoObject.setMiddleName(bikerInfo.getString("middle_name"));
                }
                if (bikerInfo.has("last_name")) {
                    userProfile.lastName = bikerInfo.getString("last_name");
                    bikerInfoObject.setLastName(bikerInfo.getString("last_name"));
                }
                if (bikerInfo.has("emergency_contacts")) {
                    bikerInfoObject.setEmergencyContact(bikerInfo.getString("emergency_contacts"));
                }
                if (bikerInfo.has("zone_offset")) {
                    bikerInfoObject.setZoneOffset(bikerInfo.getString("zone_offset"));
                }
                if (bikerInfo.has("date_of_birth")) {
                    bikerInfoObject.setDob(bikerInfo.getString("date_of_birth"));
                }
                if (bikerInfo.has("country")) {
                    bikerInfoObject.setCountry(bikerInfo.getString("country"));
                }
                if (bikerInfo.has("title")) {
                    bikerInfoObject.setGender(bikerInfo.getString("title"));
                }
                if (bikerInfo.has("years_of_riding")) {
                    bikerInfoObject.setYearsOfRiding(AppUtils.toRidingYearLabel(bikerInfo.getString("years_of_riding")));
                }

            }
            // The session is saved before the emergency-contact flag is set, and unlike in
            // parseBikerInfo it is not saved when an earlier step throws.
            SecurePrefs.getInstance().saveUserProfile(userProfile);
            JSONArray array = bikerInfo.optJSONArray("emergency_contacts");
            if (array != null) {
                AppPreferences appPreferences = new AppPreferences(context);
                if (array.length() > 0){
                    appPreferences.setFlag(true);
                }else {
                    appPreferences.setFlag(false);
                }
            }

            return bikerInfoObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for null input or when Gson cannot map the JSON onto DefaultVehicle.
     */
    private DefaultVehicle parseVehicle(JSONObject vehicleInfo) {
        DefaultVehicle vehicleObject = null;

        if (vehicleInfo != null) {
            try {
                Gson gson = new Gson();
                vehicleObject = gson.fromJson(vehicleInfo.toString(), DefaultVehicle.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vehicleObject;
    }

    /**
     * On success the parsed vehicle is tagged with bikerId, saved and sent with status 5; a
     * failure sends status 6 with the message.
     */
    public void updateVehicle(final long bikerId, JSONObject requestData) {

        profileService.setVehicleCallback(new VehicleUpdateRequest.VehicleCallback() {
            @Override
            public void onSuccess(JSONObject responseData) {
                DefaultVehicle vehicleObject = parseVehicle(responseData);
                // Overrides any biker id Gson read, so the saved row belongs to the caller's
                // biker.
                vehicleObject.setBikerid(bikerId);
                saveVehicle(vehicleObject);

                Bundle bundle = new Bundle();
                bundle.putInt("status", 5);
                bundle.putSerializable("info_object", vehicleObject);
                setChanged();
                notifyObservers(bundle);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Bundle bundle = new Bundle();
                bundle.putInt("status", 6);
                bundle.putString("error", errorMessage);
                setChanged();
                notifyObservers(bundle);
            }
        });

        profileService.fetchExtras(requestData);
    }
}
