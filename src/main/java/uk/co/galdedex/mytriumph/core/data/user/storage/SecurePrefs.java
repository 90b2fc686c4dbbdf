/*
 * Keeps the signed-in user's profile, the paired device's link details and a few flags in one
 * encrypted SharedPreferences file, shared through one lazily created instance. init must run
 * before any read or write, because every accessor goes through prefs, which stays null until
 * EncryptedSharedPreferences.create succeeds; load retries init with the kept Context after a
 * failure. Profile data travels as a UserSession: saveUserProfile writes each field under its own
 * key, getUserProfile rebuilds it, and clearUserData removes most of those keys. Profile booleans
 * are stored as ints 1 or 0, while the device flags are real booleans. Missing values read back as
 * "", -1 or false.
 */
package uk.co.galdedex.mytriumph.core.data.user.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.settings.BikeConstants.UserProfileField;
import uk.co.galdedex.mytriumph.core.data.device.BluetoothConnectionState;
import uk.co.galdedex.mytriumph.profile.api.BikeParcel;

/**
 * Every public method reads or writes prefs, so each one throws NullPointerException if called
 * before a successful init.
 */
public class SecurePrefs {
    /**
     * Created on the first getInstance call and then shared by every caller for the life of the
     * process.
     */
    private static SecurePrefs instance;
    /**
     * Stays null until init succeeds; after a caught exception in init it is still null, and load
     * is the way to try again.
     */
    private SharedPreferences prefs;
    /**
     * Kept only so load can call init again later with the same Context.
     */
    private Context context;

    private SecurePrefs() {

    }

    /**
     * The constructor takes no Context, so the instance this returns cannot read or write anything
     * until some caller has run init on it.
     */
    public static SecurePrefs getInstance() {
        if (instance == null) {
            instance = new SecurePrefs();
        }
        return instance;
    }

    /**
     * Calling init again replaces prefs with a newly opened instance; values already written stay
     * in the file, because the same file name is used.
     */
    public void init (Context context) {
        this.context = context;
        try {
            // The key returned here is not kept; the call only makes sure a master key exists in
            // the Android Keystore before the file is opened.
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            // The file is named after the app-name string resource. Keys are encrypted with
            // AES256-SIV, which is deterministic, so the same key name maps to the same stored
            // entry on every lookup. Values use AES256-GCM.
            prefs = EncryptedSharedPreferences.create(context.getString(R.string.str_app_name_caps),
                    "my-triumph-key-to-change",
                    context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        }  catch (GeneralSecurityException e){
            // On failure the exception is only printed, prefs is left as it was, and init returns
            // normally.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Set UserSession details
    public void setUserName(String username) {
        // A non-empty user name on its own is enough for getUserProfile to return a session
        // instead of null.
        putString(UserProfileField.USER_NAME.getKey(), username);
    }

    /**
     * A missing key reads as "", so callers test for emptiness rather than null.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }
    private long getLong(String key) {
        // -1 marks a missing long, such as a ride start time that was never set.
        return prefs.getLong(key, -1);
    }

    private boolean getBoolean(String key) {
        // A missing flag reads as false, for example isSimulation before any setSimulation call.
        return prefs.getBoolean(key, false);
    }


    public int getInt(String key) {
        // -1 marks a missing int, so a profile flag stored as 1 or 0 reads as false through the ==
        // 1 checks when absent.
        return prefs.getInt(key, -1);
    }

    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }
   private boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    private boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }
    /**
     * Clears exactly the same keys as clearUserData; it does not touch the device entries.
     */
    public void clearSession() {
        clearUserData();
    }
    /**
     * Keys not listed below are left alone, for example the DM paired flag, the DM serial number,
     * the ride and leg start times, the login type, simulation_state and email_changed.
     */
    public void clearUserData() {
        SharedPreferences.Editor editor = prefs.edit();
        // One editor is reused; each remove is followed by its own commit, so every key is written
        // away separately rather than in one batch.
        editor.remove(UserProfileField.USER_FIRST_NAME.getKey()).commit();
        editor.remove(UserProfileField.USER_NAME.getKey()).commit();
        editor.remove(UserProfileField.USER_EMAIL.getKey()).commit();
        editor.remove(UserProfileField.USER_IMAGE_URL.getKey()).commit();
        editor.remove(UserProfileField.USER_GENDER.getKey()).commit();
        editor.remove(UserProfileField.USER_ID.getKey()).commit();
        editor.remove(UserProfileField.USER_BEARER_TOKEN.getKey()).commit();
        editor.remove(UserProfileField.USER_BIKER_ID.getKey()).commit();
        editor.remove(UserProfileField.USER_FCM_TOKEN.getKey()).commit();
        editor.remove(UserProfileField.USER_SIGN_IN_ACCOUNT_TYPE.getKey()).commit();
        editor.remove(UserProfileField.USER_ACCESS_TOKEN.getKey()).commit();
        editor.remove(UserProfileField.USER_COVER_PIC_URL.getKey()).commit();
        editor.remove(UserProfileField.USER_MOBILE_NUMBER.getKey()).commit();
        editor.remove(UserProfileField.USER_BLOOD.getKey()).commit();
        editor.remove(UserProfileField.USER_CM_REGISTER_STATE.getKey()).commit();
        editor.remove(UserProfileField.USER_CM_SERIAL_NUMBER.getKey()).commit();
        editor.remove(UserProfileField.USER_OTP_VERIFICATION_STATUS.getKey()).commit();
        editor.remove(UserProfileField.USER_RIDE_ID.getKey()).commit();
        editor.remove(UserProfileField.USER_CM_REGISTER_SKIP.getKey()).commit();
        editor.remove(UserProfileField.USER_VEHICLE_ID.getKey()).commit();
        editor.remove(UserProfileField.DEFAULT_COVER_PIC.getKey()).commit();
        editor.remove(UserProfileField.DEFAULT_PROFILE_PIC.getKey()).commit();
        editor.remove(UserProfileField.DEFAULT_RIDE_PIC.getKey()).commit();
        editor.remove(UserProfileField.RIDE_INPROGRESS_STATUS.getKey()).commit();
        editor.remove(UserProfileField.PROFILE_JSON_RESPONSE.getKey()).commit();
        editor.remove(UserProfileField.USER_BIKE_COMPANY.getKey()).commit();
        editor.remove(UserProfileField.USER_BIKE_MODEL.getKey()).commit();
        editor.remove(UserProfileField.USER_REGISTRATION_MONTH.getKey()).commit();
        editor.remove(UserProfileField.USER_REGISTRATION_YEAR.getKey()).commit();
        editor.remove(UserProfileField.USER_EMAIL_VERIFICATION_STATUS.getKey()).commit();
        editor.remove(UserProfileField.USER_RELOGIN_REQUIRED.getKey()).commit();
        editor.remove(UserProfileField.USER_VIRTUAL_CM.getKey()).commit();
        editor.remove(UserProfileField.USER_REGISTRATION_DATE.getKey()).commit();
        editor.remove(UserProfileField.USER_LAST_NAME.getKey()).commit();
        editor.remove(UserProfileField.USER_REFRESH_TOKEN.getKey()).commit();
        editor.remove(UserProfileField.USER_NAVIGATION_TOKEN.getKey()).commit();
        editor.remove(UserProfileField.USER_NAVIGATION_SUBSCRIPTION_TOKEN.getKey()).commit();
        editor.remove(UserProfileField.USER_LOGIN_PASSWORD.getKey()).commit();
        // The route keys are plain strings rather than UserProfileField keys, matching the ones
        // used in getUserProfile and saveUserProfile.
        editor.remove("route_id").commit();
        editor.remove("route_name").commit();
    }

    public void setSimulation (boolean value) {
        // Stored as a real boolean, unlike the profile flags, and clearUserData does not remove
        // it.
        putBoolean("simulation_state", value);
    }

    public boolean isSimulation () {
        return getBoolean("simulation_state");
    }

    public uk.co.galdedex.mytriumph.core.data.user.model.UserSession getUserProfile() {
        uk.co.galdedex.mytriumph.core.data.user.model.UserSession userSession = null;
        String fullName = getString(UserProfileField.USER_NAME.getKey());
        String email = getString(UserProfileField.USER_EMAIL.getKey());
        // The check reads as "not (both empty)", so either one of the two values being present is
        // enough.
        if (!(TextUtils.isEmpty(fullName) && TextUtils.isEmpty(email))) {
            userSession = new uk.co.galdedex.mytriumph.core.data.user.model.UserSession();
            // Profile fields
            userSession.firstName = getString(UserProfileField.USER_FIRST_NAME.getKey());
            userSession.lastName = getString(UserProfileField.USER_LAST_NAME.getKey());
            userSession.userName = fullName;
            userSession.email = getString(UserProfileField.USER_EMAIL.getKey());
            userSession.profileImageUrl = getString(UserProfileField.USER_IMAGE_URL.getKey());
            userSession.gender = getString(UserProfileField.USER_GENDER.getKey());
            userSession.userId = getString(UserProfileField.USER_ID.getKey());
            userSession.coverPicUrl = getString(UserProfileField.USER_COVER_PIC_URL.getKey());
            userSession.accessToken = getString(UserProfileField.USER_ACCESS_TOKEN.getKey());
            userSession.refreshToken = getString(UserProfileField.USER_REFRESH_TOKEN.getKey());
            userSession.bearerToken = getString(UserProfileField.USER_BEARER_TOKEN.getKey());
            userSession.bikerId = getInt(UserProfileField.USER_BIKER_ID.getKey());
            userSession.fcmToken = getString(UserProfileField.USER_FCM_TOKEN.getKey());

            userSession.signInAccountType = getString(UserProfileField.USER_SIGN_IN_ACCOUNT_TYPE.getKey());
            userSession.phoneMobile = getString(UserProfileField.USER_MOBILE_NUMBER.getKey());
            userSession.bloodGroup = getString(UserProfileField.USER_BLOOD.getKey());
            // Each == 1 comparison turns the stored int back into a boolean; 0 and the
            // missing-value -1 both give false.
            userSession.cmRegistered = getInt(UserProfileField.USER_CM_REGISTER_STATE.getKey()) == 1;
            userSession.cmSerialNumber = getString(UserProfileField.USER_CM_SERIAL_NUMBER.getKey());
            userSession.cmRegisterSkipped = getInt(UserProfileField.USER_CM_REGISTER_SKIP.getKey()) == 1;
            userSession.otpVerified = getInt(UserProfileField.USER_OTP_VERIFICATION_STATUS.getKey()) == 1;
            userSession.rideId = getInt(UserProfileField.USER_RIDE_ID.getKey());
            userSession.vehicleId = getInt(UserProfileField.USER_VEHICLE_ID.getKey());
            userSession.rideInProgressStatus = getString(UserProfileField.RIDE_INPROGRESS_STATUS.getKey());
            userSession.profileJsonResponse = getString(UserProfileField.PROFILE_JSON_RESPONSE.getKey());
            userSession.bikeCompany = getString(UserProfileField.USER_BIKE_COMPANY.getKey());
            userSession.bikeModel = getString(UserProfileField.USER_BIKE_MODEL.getKey());
            userSession.registrationMonth = getInt(UserProfileField.USER_REGISTRATION_MONTH.getKey());
            userSession.registrationYear = getInt(UserProfileField.USER_REGISTRATION_YEAR.getKey());
            userSession.dmPaired = getInt(UserProfileField.USER_DM_PAIRED.getKey()) == 1;
            userSession.dmSerialNumber = getString(UserProfileField.USER_DM_SERIAL_NUMBER.getKey());
            // Read as longs to match putLong in saveUserProfile and setRideStartTime; a missing
            // time gives -1.
            userSession.rideStartTime = getLong(UserProfileField.USER_RIDE_START_TIME.getKey());
            userSession.legStartTime = getLong(UserProfileField.USER_LEG_START_TIME.getKey());
            userSession.navigationToken = getString(UserProfileField.USER_NAVIGATION_TOKEN.getKey());
            userSession.navigationSubscriptionToken = getString(UserProfileField.USER_NAVIGATION_SUBSCRIPTION_TOKEN.getKey());
            userSession.loginType = getString(UserProfileField.USER_LOGIN_TYPE.getKey());
            userSession.loginPassword = getString(UserProfileField.USER_LOGIN_PASSWORD.getKey());
            userSession.emailVerificationStatus = getInt(UserProfileField.USER_EMAIL_VERIFICATION_STATUS.getKey());
            userSession.reloginRequired = getInt(UserProfileField.USER_RELOGIN_REQUIRED.getKey()) == 1;
            userSession.virtualCm = getInt(UserProfileField.USER_VIRTUAL_CM.getKey()) == 1;
            userSession.registrationDate = getString(UserProfileField.USER_REGISTRATION_DATE.getKey());
            // Paired with the literal keys removed at the end of clearUserData.
            userSession.routeId = getString("route_id");
            userSession.routeName = getString("route_name");
        }

        return userSession;
    }

    /**
     * A null session writes nothing. Every field is written, including empty or default ones, so
     * the stored profile is overwritten in full rather than merged.
     */
    public void saveUserProfile(uk.co.galdedex.mytriumph.core.data.user.model.UserSession usession) {
        if (usession == null) return;
        // Profile fields
        putString(UserProfileField.USER_FIRST_NAME.getKey(), usession.firstName);
        putString(UserProfileField.USER_LAST_NAME.getKey(), usession.lastName);
        putString(UserProfileField.USER_NAME.getKey(), usession.userName);
        putString(UserProfileField.USER_EMAIL.getKey(), usession.email);
        putString(UserProfileField.USER_IMAGE_URL.getKey(), usession.profileImageUrl);
        putString(UserProfileField.USER_GENDER.getKey(), usession.gender);
        putString(UserProfileField.USER_ID.getKey(), usession.userId);
        putString(UserProfileField.USER_COVER_PIC_URL.getKey(), usession.coverPicUrl);
        putString(UserProfileField.USER_ACCESS_TOKEN.getKey(), usession.accessToken);
        putString(UserProfileField.USER_REFRESH_TOKEN.getKey(), usession.refreshToken);
        putString(UserProfileField.USER_BEARER_TOKEN.getKey(), usession.bearerToken);
        putInt(UserProfileField.USER_BIKER_ID.getKey(), usession.bikerId);
        putString(UserProfileField.USER_FCM_TOKEN.getKey(), usession.fcmToken);

        putString(UserProfileField.USER_SIGN_IN_ACCOUNT_TYPE.getKey(), usession.signInAccountType);
        putString(UserProfileField.USER_MOBILE_NUMBER.getKey(), usession.phoneMobile);
        putString(UserProfileField.USER_BLOOD.getKey(), usession.bloodGroup);
        // Booleans are stored as 1 or 0 so that the == 1 checks in getUserProfile can turn them
        // back.
        putInt(UserProfileField.USER_CM_REGISTER_STATE.getKey(), usession.cmRegistered? 1: 0);
        putString(UserProfileField.USER_CM_SERIAL_NUMBER.getKey(), usession.cmSerialNumber);
        putInt(UserProfileField.USER_CM_REGISTER_SKIP.getKey(), usession.cmRegisterSkipped? 1: 0);
        putInt(UserProfileField.USER_OTP_VERIFICATION_STATUS.getKey(),usession.otpVerified? 1: 0);
        putInt(UserProfileField.USER_RIDE_ID.getKey(), usession.rideId);
        putInt(UserProfileField.USER_VEHICLE_ID.getKey(), usession.vehicleId);
        putString(UserProfileField.RIDE_INPROGRESS_STATUS.getKey(), usession.getRideInProgressStatus());
        putString(UserProfileField.PROFILE_JSON_RESPONSE.getKey(), usession.profileJsonResponse);
        putString(UserProfileField.USER_BIKE_COMPANY.getKey(), usession.getBikeCompany());
        putString(UserProfileField.USER_BIKE_MODEL.getKey(), usession.getBikeModel());
        putInt(UserProfileField.USER_REGISTRATION_MONTH.getKey(), usession.getRegistrationMonth());
        putInt(UserProfileField.USER_REGISTRATION_YEAR.getKey(), usession.getRegistrationYear());
        putInt(UserProfileField.USER_DM_PAIRED.getKey(), usession.dmPaired? 1: 0);
        putString(UserProfileField.USER_DM_SERIAL_NUMBER.getKey(), usession.dmSerialNumber);
        putLong(UserProfileField.USER_RIDE_START_TIME.getKey(), usession.rideStartTime);
        putLong(UserProfileField.USER_LEG_START_TIME.getKey(), usession.legStartTime);
        putString(UserProfileField.USER_NAVIGATION_TOKEN.getKey(), usession.navigationToken);
        putString(UserProfileField.USER_NAVIGATION_SUBSCRIPTION_TOKEN.getKey(), usession.navigationSubscriptionToken);
        putString(UserProfileField.USER_LOGIN_TYPE.getKey(), usession.loginType);
        putString(UserProfileField.USER_LOGIN_PASSWORD.getKey(), usession.loginPassword);
        putInt(UserProfileField.USER_EMAIL_VERIFICATION_STATUS.getKey(), usession.emailVerificationStatus);
        putInt(UserProfileField.USER_RELOGIN_REQUIRED.getKey(), usession.reloginRequired? 1: 0);
        putInt(UserProfileField.USER_VIRTUAL_CM.getKey(), usession.virtualCm? 1: 0);
        putString(UserProfileField.USER_REGISTRATION_DATE.getKey(), usession.registrationDate);
        putString("route_id", usession.routeId);
        putString("route_name", usession.routeName);
    }

    /**
     * Updates only the registration date and leaves every other stored profile field as it was.
     */
    public void saveRegistrationDate(uk.co.galdedex.mytriumph.core.data.user.model.UserSession usession) {
        if (usession == null) return;
        putString(UserProfileField.USER_REGISTRATION_DATE.getKey(), usession.registrationDate);
    }

    /**
     * Returns null unless both dm_name and dm_address are non-empty. dm_key is handed back as the
     * Base64 text written by saveDeviceInfo and is not decoded here.
     */
    public BluetoothConnectionState getDeviceInfo() {
        BluetoothConnectionState device = null;
        String name = getString("dm_name");
        String address = getString("dm_address");
        String key = getString("dm_key");
        boolean btConnected = getBoolean("bt_connection_status");
        boolean sppConnected = getBoolean("spp_connection_status");

        // Missing keys read as "", so isEmpty covers both an absent entry and an empty stored name
        // or address.
        if (!name.isEmpty() && !address.isEmpty()) {
            device = new BluetoothConnectionState();
            device.setName(name);
            device.setAddress(address);
            device.setKey(key);
            device.setBtConnected(btConnected);
            device.setSppConnected(sppConnected);
        }

        return device;
    }

    public void saveDeviceInfo(String name, String address, boolean btConnected, boolean sppConnected, byte[] key) {
        // Returns early only when both name and address are null; if just one is null, the other
        // values are still written.
        if (name == null && address == null) return;
        putString("dm_name", name);
        putString("dm_address", address);
        putBoolean("bt_connection_status", btConnected);
        putBoolean("spp_connection_status", sppConnected);
        // The four values above are already committed before the key is encoded, so a failed
        // encode still leaves the new name, address and flags stored beside the previous dm_key.
        String str = null;
        try {
            // Base64.DEFAULT inserts line breaks in long output and ends with a newline, so the
            // stored text is not a single bare token.
            str = Base64.encodeToString(key, Base64.DEFAULT);
            if (str != null) {
                putString("dm_key", str);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the same five keys that saveDeviceInfo writes, after which getDeviceInfo returns
     * null.
     */
    public void clearDeviceInfo() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("dm_name").commit();
        editor.remove("dm_address").commit();
        editor.remove("dm_key").commit();
        editor.remove("bt_connection_status").commit();
        editor.remove("spp_connection_status").commit();
    }

    /**
     * Writes the flag only when a device name and address are already stored, so a call made
     * before saveDeviceInfo is ignored.
     */
    public void setBtConnected(boolean btConnected) {
        // getDeviceInfo is used here only as an existence check; the object it builds is thrown
        // away.
        BluetoothConnectionState device = getDeviceInfo();
        if (device != null) {
            try {
                putBoolean("bt_connection_status", btConnected);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule as setBtConnected: nothing is written unless a device name and address are already
     * stored.
     */
    public void setSppConnected(boolean sppConnected) {
        BluetoothConnectionState device = getDeviceInfo();
        if (device != null) {
            try {
                putBoolean("spp_connection_status", sppConnected);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns an object, never null; the three fields are "" when nothing is stored.
     * Profile, cover and ride pictures map to label, code and imageUrl, the same pairing that
     * saveDefaultPictures uses.
     */
    public BikeParcel getDefaultPictures() {
        BikeParcel pictures = new BikeParcel();
        pictures.label = getString(UserProfileField.DEFAULT_PROFILE_PIC.getKey());
        pictures.code = getString(UserProfileField.DEFAULT_COVER_PIC.getKey());
        pictures.imageUrl = getString(UserProfileField.DEFAULT_RIDE_PIC.getKey());

        return pictures;
    }

    /**
     * The pairing must match getDefaultPictures exactly, or the three pictures come back swapped.
     */
    public void saveDefaultPictures(BikeParcel pictures) {
        if (pictures == null) return;

        putString(UserProfileField.DEFAULT_PROFILE_PIC.getKey(),pictures.label);
        putString(UserProfileField.DEFAULT_COVER_PIC.getKey(),pictures.code);
        putString(UserProfileField.DEFAULT_RIDE_PIC.getKey(),pictures.imageUrl);
    }

    public void setReloginRequired(boolean reloginRequired) {
        // Uses the same 1 or 0 encoding as saveUserProfile, so getUserProfile reports
        // reloginRequired as true only after true is passed here.
        putInt(UserProfileField.USER_RELOGIN_REQUIRED.getKey(), reloginRequired ? 1: 0);
    }

    public void setRideStartTime(long currentTime) {
        // Overwrites only the ride start time; getUserProfile reads it back as rideStartTime.
        putLong(UserProfileField.USER_RIDE_START_TIME.getKey(), currentTime);
    }

    public uk.co.galdedex.mytriumph.core.data.user.model.UserSession getUserSession() {
        // Returns the same result as getUserProfile, including null when no name and no email are
        // stored.
        return getUserProfile();
    }

    /**
     * The stored display with its link flags, or null when none is stored.
     */
    public BluetoothConnectionState getConnectionState() {
        return getDeviceInfo();
    }

    /**
     * Logout: the user's session and the stored display are dropped.
     */
    public void disconnect() {
        // User data is cleared first and device info second; each step commits its own keys, and
        // simulation_state and email_changed survive both.
        clearUserData();
        clearDeviceInfo();
    }

    public String getGoogleMapsKey() {
        // Returns a constant and never touches prefs, so it works even before init.
        return BikeConstants.primaryApiKey;
    }

    public void setEmailChanged(boolean emailChanged) {
        // Stored as a boolean under its own literal key, which clearUserData and disconnect leave
        // in place.
        putBoolean("email_changed", emailChanged);
    }

    /**
     * Opens the preferences again when an earlier init could not.
     */
    public void load() {
        // Does nothing when prefs is already open, or when init was never called so that no
        // Context is kept.
        if (prefs == null && context != null) {
            init(context);
        }
    }


}
