package uk.co.galdedex.mytriumph.core.data.user.model;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/**
 * The signed-in rider's session and profile as SecurePrefs stores it (getUserProfile /
 * saveUserProfile). Callers read and write both the fields and the accessors.
 */
public class UserSession {
    public static final int UNKNOWN = -1;
    public static final int DEFAULT_EMAIL_VERIFICATION_STATUS = UNKNOWN;
    public static final int NOT_VERIFIED = 0;
    public static final int VERIFIED = 1;
    public static final int PENDING = 2;
    public static final int VERIFICATION_FAILED = 3;

    public String firstName;
    public String lastName;
    public String userName;
    public String email;
    public String profileImageUrl;
    public String gender;
    /**
     * setUserId keeps this string in step with bikerId. Writing either field directly lets the two
     * drift apart.
     */
    public String userId;
    public String coverPicUrl;
    public String accessToken;
    public String refreshToken;
    /**
     * getBearerToken reads accessToken, not this field.
     */
    public String bearerToken;
    public int bikerId;
    public String fcmToken;
    public String signInAccountType;
    public String phoneMobile;
    public String bloodGroup;
    public boolean cmRegistered;
    public String cmSerialNumber;
    public boolean cmRegisterSkipped;
    public boolean otpVerified;
    /**
     * A positive id turns on both tracking and sync. 0 means no ride.
     */
    public int rideId;
    public int vehicleId;
    public String rideInProgressStatus;
    public String profileJsonResponse;
    public String bikeCompany;
    public String bikeModel;
    public int registrationMonth;
    public int registrationYear;
    public boolean dmPaired;
    public String dmSerialNumber;
    public long rideStartTime;
    public long legStartTime;
    public String navigationToken;
    public String navigationSubscriptionToken;
    public String loginType;
    public String loginPassword;
    /**
     * An int starts at 0, which is NOT_VERIFIED rather than DEFAULT_EMAIL_VERIFICATION_STATUS,
     * until something sets it.
     */
    public int emailVerificationStatus;
    public boolean reloginRequired;
    public boolean virtualCm;
    public String registrationDate;
    public String routeId;
    public String routeName;

    // Held for the current run only, not stored.
    public String facebookId;
    public String loginProvider;
    public boolean cmMapped;
    public boolean dmMapped;
    public boolean gpsEnabled;
    public Uri sessionUri;

    public String getRideInProgressStatus() {
        return rideInProgressStatus;
    }

    public String getBikeCompany() {
        return bikeCompany;
    }

    public String getBikeModel() {
        return bikeModel;
    }

    public int getRegistrationMonth() {
        return registrationMonth;
    }

    public int getRegistrationYear() {
        return registrationYear;
    }

    public int getBikerId() {
        return bikerId;
    }

    /** The account id that sign-in stores is the biker id: one value under both names. */
    public int getUserId() {
        return bikerId;
    }

    public void setUserId(int userId) {
        // Both fields are set together so getUserId and the userId string agree.
        this.userId = String.valueOf(userId);
        this.bikerId = userId;
    }

    public String getUsername() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /** The bearer token that the API calls send is the session's access token. */
    public String getBearerToken() {
        return accessToken;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return loginPassword;
    }

    public String getPhoneNumber() {
        return phoneMobile;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneMobile = phoneNumber;
    }

    /**
     * The phone number is verified by OTP.
     */
    public boolean isOtpVerified() {
        return otpVerified;
    }

    public void setPhoneVerified(boolean verified) {
        this.otpVerified = verified;
    }

    /**
     * The phone number once it is verified, else "".
     */
    public String getVerifiedNumber() {
        // Never null: an unverified or missing number gives "".
        return otpVerified && phoneMobile != null ? phoneMobile : "";
    }

    public int getEmailStatus() {
        return emailVerificationStatus;
    }

    public boolean isEmailVerificationPending() {
        // Only PENDING counts. UNKNOWN and VERIFICATION_FAILED do not.
        return emailVerificationStatus == PENDING;
    }

    public boolean isReloginRequired() {
        return reloginRequired;
    }

    public boolean isCmRegistered() {
        return cmRegistered;
    }

    public void setCmRegistered(boolean cmRegistered) {
        this.cmRegistered = cmRegistered;
    }

    public void setDeviceSetupSkipped(boolean skipped) {
        this.cmRegisterSkipped = skipped;
    }

    /**
     * Verifying the phone number is the last setup step after the device.
     */
    public boolean isSetupCompleted() {
        // cmRegistered and cmRegisterSkipped play no part, only the phone check.
        return otpVerified;
    }

    public String getCmSerialNumber() {
        return cmSerialNumber;
    }

    public void setCmSerialNumber(String cmSerialNumber) {
        this.cmSerialNumber = cmSerialNumber;
    }

    public String getDmSerialNumber() {
        return dmSerialNumber;
    }

    public void setDmSerialNumber(String dmSerialNumber) {
        this.dmSerialNumber = dmSerialNumber;
    }

    public void setDmRegistered(boolean registered) {
        // This writes dmPaired, not dmMapped.
        this.dmPaired = registered;
    }

    public void setDmMapped(boolean dmMapped) {
        this.dmMapped = dmMapped;
    }

    public void setVirtualCm(boolean virtualCm) {
        this.virtualCm = virtualCm;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleCompany(String company) {
        this.bikeCompany = company;
    }

    public void setVehicleModel(String model) {
        this.bikeModel = model;
    }

    public void setRegistrationMonth(int registrationMonth) {
        this.registrationMonth = registrationMonth;
    }

    public void setRegistrationYear(int registrationYear) {
        this.registrationYear = registrationYear;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public int getRideId() {
        return rideId;
    }

    public void setRideId(int rideId) {
        this.rideId = rideId;
    }

    public long getRideStartTime() {
        return rideStartTime;
    }

    public void setRideStartTime(long rideStartTime) {
        this.rideStartTime = rideStartTime;
    }

    public long getLegStartTime() {
        return legStartTime;
    }

    public void setLegStartTime(long legStartTime) {
        this.legStartTime = legStartTime;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * A ride runs from its start until it is completed (start time 0, or -1 when never set).
     */
    public boolean isRideRunning() {
        // Both 0 and -1 read as not running. Any positive time reads as running.
        return rideStartTime > 0;
    }

    /**
     * Navigating while a leg of the route is under way.
     */
    public boolean isNavigating() {
        return legStartTime > 0;
    }

    /**
     * Positions are reported while the rider is on a ride.
     */
    public boolean isTrackingEnabled() {
        // This is the same test as isSyncRequired.
        return rideId > 0;
    }

    /**
     * A ride's data must be kept for a later upload while the rider is on one.
     */
    public boolean isSyncRequired() {
        return rideId > 0;
    }

    /**
     * Rides go to the cloud once the rider holds a cloud token.
     */
    public boolean isCloudSyncEnabled() {
        // Both null and "" count as holding no token.
        return !TextUtils.isEmpty(accessToken);
    }

    /**
     * A new log upload starts without a resumable session.
     */
    public void prepareUpload() {
        // Dropping the session URI makes the next upload start from the beginning.
        sessionUri = null;
    }

    public void setUploadSessionUri(Uri sessionUri) {
        this.sessionUri = sessionUri;
    }

    /**
     * Reloads this object from the stored session, when one is stored.
     */
    public void refresh() {
        UserSession stored = SecurePrefs.getInstance().getUserProfile();
        // With nothing stored, this object keeps its current values.
        if (stored == null) {
            return;
        }
        try {
            // getFields lists public fields only, so a field must be public to be reloaded. The
            // run-only fields are copied too and take whatever the stored copy holds.
            for (Field field : UserSession.class.getFields()) {
                // Static constants are skipped, since setting a static final field throws.
                if (!Modifier.isStatic(field.getModifiers())) {
                    // A shallow copy: the strings and the Uri are shared with the stored object.
                    field.set(this, field.get(stored));
                }
            }
        } catch (IllegalAccessException e) {
            // A failed copy keeps the fields already copied. The rest keep their old values.
            e.printStackTrace();
        }
    }
}
