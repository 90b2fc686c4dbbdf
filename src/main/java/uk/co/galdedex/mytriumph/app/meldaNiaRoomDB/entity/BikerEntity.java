/*
 * Holds a biker's profile as a mutable bean: names, contact and licence details, gender flags,
 * four checked flags, linked user and default vehicle ids, and several metadata strings. Values go
 * in and out only through the getters and setters, which store and return them unchanged without
 * validation, so nulls and empty strings pass through. equals and hashCode compare every field, so
 * two instances are equal only when the whole profile matches. toString builds a one-line text of
 * most fields.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * Serializable works for this class because every field is a primitive or a String, and both of
 * those can be written with Java object serialization.
 */
public class BikerEntity implements Serializable {

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getCallSign() {
        return callSign;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The four checked flags use getIs and setIs accessor names, while the other booleans use is
     * and set. Keep these exact names when renaming, since callers reach the private fields only
     * through them.
     */
    public boolean getIsBikerChecked() {
        return IsBikerChecked;
    }

    public void setIsBikerChecked(boolean isBikerChecked) {
        IsBikerChecked = isBikerChecked;
    }

    public boolean getIsLocationChecked() {
        return IsLocationChecked;
    }

    public void setIsLocationChecked(boolean isLocationChecked) {
        IsLocationChecked = isLocationChecked;
    }

    public boolean getIsLogsChecked() {
        return IsLogsChecked;
    }

    public void setIsLogsChecked(boolean isLogsChecked) {
        IsLogsChecked = isLogsChecked;
    }

    public boolean getIsPersonalInfoChecked() {
        return IsPersonalInfoChecked;
    }

    public void setIsPersonalInfoChecked(boolean isPersonalInfoChecked) {
        IsPersonalInfoChecked = isPersonalInfoChecked;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLicenseIssued() {
        return licenseIssued;
    }

    public void setLicenseIssued(String licenseIssued) {
        this.licenseIssued = licenseIssued;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getLicenseValidTill() {
        return licenseValidTill;
    }

    public void setLicenseValidTill(String licenseValidTill) {
        this.licenseValidTill = licenseValidTill;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getPhoneMobile() {
        return phoneMobile;
    }

    public void setPhoneMobile(String phoneMobile) {
        this.phoneMobile = phoneMobile;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public boolean isEmail1Verified() {
        return email1Verified;
    }

    public void setEmail1Verified(boolean email1Verified) {
        this.email1Verified = email1Verified;
    }

    /**
     * isMale, isFemale and isOther are three independent flags, and gender is a separate string.
     * Nothing here keeps them in step, so any mix of them can be stored.
     */
    public boolean isFemale() {
        return isFemale;
    }

    public void setFemale(boolean female) {
        isFemale = female;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public boolean isOtpVerified() {
        return otpVerified;
    }

    public void setOtpVerified(boolean otpVerified) {
        this.otpVerified = otpVerified;
    }

    public boolean isShareLocation() {
        return shareLocation;
    }

    public void setShareLocation(boolean shareLocation) {
        this.shareLocation = shareLocation;
    }

    /**
     * accessLevel and authMethod are plain ints with no range check, and both read 0 until a
     * setter assigns them.
     */
    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTwitterMetadata() {
        return twitterMetadata;
    }

    public void setTwitterMetadata(String twitterMetadata) {
        this.twitterMetadata = twitterMetadata;
    }

    /**
     * userID and defaultVehicleID are plain longs that start at 0; this class neither looks up nor
     * checks the records they refer to.
     */
    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getDefaultVehicleID() {
        return defaultVehicleID;
    }

    public void setDefaultVehicleID(long defaultVehicleID) {
        this.defaultVehicleID = defaultVehicleID;
    }

    public String getYearsOfRiding() {
        return yearsOfRiding;
    }

    public void setYearsOfRiding(String yearsOfRiding) {
        this.yearsOfRiding = yearsOfRiding;
    }

    public String getZoneOffset() {
        return zoneOffset;
    }

    public void setZoneOffset(String zoneOffset) {
        this.zoneOffset = zoneOffset;
    }

    public String getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(String notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public String getPhotoProfile() {
        return photoProfile;
    }

    /**
     * The parameter is named photo_profile but it sets photoProfile. That field is separate from
     * profileImageUrl, and equals compares both.
     */
    public void setPhotoProfile(String photo_profile) {
        this.photoProfile = photo_profile;
    }

    public String getPhotoBackground() {
        return photoBackground;
    }

    public void setPhotoBackground(String photo_background) {
        this.photoBackground = photo_background;
    }

    public int getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(int authMethod) {
        this.authMethod = authMethod;
    }

    /**
     * This getter and the setCmPaired setter further down read and write the same field, which
     * starts false.
     */
    public boolean isCmPaired() {
        return cmPaired;
    }

    public String getFacebookMetadata() {
        return facebookMetadata;
    }

    public void setFacebookMetadata(String facebookMetadata) {
        this.facebookMetadata = facebookMetadata;
    }

    public String getGplusMetadata() {
        return gplusMetadata;
    }

    public void setGplusMetadata(String gplusMetadata) {
        this.gplusMetadata = gplusMetadata;
    }

    public void setCmPaired(boolean cmPaired) {
        this.cmPaired = cmPaired;
    }


    /**
     * id takes part in equals and hashCode like every other field, so two objects with the same id
     * but any other difference are unequal.
     */
    private long id;

    private String firstName;

    private String middleName;

    private String lastName;

    private String callSign;

    private String country;

    private String dob;

    private boolean isMale;

    private boolean isFemale;

    private boolean isOther;

    /**
     * These four checked flags keep their capitalised field names and are each false until a
     * setter changes them.
     */
    private boolean IsLocationChecked;

    private boolean IsPersonalInfoChecked;

    private boolean IsLogsChecked;

    private boolean IsBikerChecked;

    private int accessLevel;

    private String occupation;

    private String phoneMobile;

    private String email;

    private boolean shareLocation;

    private boolean otpVerified;

    private String profileImageUrl;

    private String backgroundImageUrl;

    private boolean email1Verified;

    private String bloodGroup;

    private String address;

    private String licenseNumber;

    private String licenseIssued;

    private String licenseValidTill;

    private String emergencyContact;

    /**
     * userID, defaultVehicleID and authMethod are compared with == in equals, like every other
     * primitive field.
     */
    private long userID;

    private long defaultVehicleID;

    private int authMethod;

    private String yearsOfRiding;

    private String zoneOffset;

    private String notificationSettings;

    private String gender;

    private String photoProfile;

    private String photoBackground;

    private boolean cmPaired;

    private String facebookMetadata;

    private String gplusMetadata;

    private String twitterMetadata;

    private String tags;


    /**
     * The instanceof test makes null and objects of other types return false, and lets a subclass
     * instance compare equal. Primitive fields are compared with ==. Strings go through
     * Objects.equals, which treats two nulls as equal and a null against any value as unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BikerEntity)) return false;
        BikerEntity that = (BikerEntity) obj;
        // Example: two beans identical except that callSign is Ace in one and ace in the other
        // compare unequal, because string equality is case-sensitive.
        return id == that.id && isMale == that.isMale && isFemale == that.isFemale && isOther == that.isOther && IsLocationChecked == that.IsLocationChecked && IsPersonalInfoChecked == that.IsPersonalInfoChecked && IsLogsChecked == that.IsLogsChecked && IsBikerChecked == that.IsBikerChecked && accessLevel == that.accessLevel && shareLocation == that.shareLocation && otpVerified == that.otpVerified && email1Verified == that.email1Verified && userID == that.userID && defaultVehicleID == that.defaultVehicleID && authMethod == that.authMethod && cmPaired == that.cmPaired && Objects.equals(firstName, that.firstName) && Objects.equals(middleName, that.middleName) && Objects.equals(lastName, that.lastName) && Objects.equals(callSign, that.callSign) && Objects.equals(country, that.country) && Objects.equals(dob, that.dob) && Objects.equals(occupation, that.occupation) && Objects.equals(phoneMobile, that.phoneMobile) && Objects.equals(email, that.email) && Objects.equals(profileImageUrl, that.profileImageUrl) && Objects.equals(backgroundImageUrl, that.backgroundImageUrl) && Objects.equals(bloodGroup, that.bloodGroup) && Objects.equals(address, that.address) && Objects.equals(licenseNumber, that.licenseNumber) && Objects.equals(licenseIssued, that.licenseIssued) && Objects.equals(licenseValidTill, that.licenseValidTill) && Objects.equals(emergencyContact, that.emergencyContact) && Objects.equals(photoProfile, that.photoProfile) && Objects.equals(photoBackground, that.photoBackground) && Objects.equals(facebookMetadata, that.facebookMetadata) && Objects.equals(gplusMetadata, that.gplusMetadata) && Objects.equals(twitterMetadata, that.twitterMetadata) && Objects.equals(tags, that.tags) && Objects.equals(zoneOffset, that.zoneOffset) && Objects.equals(notificationSettings, that.notificationSettings) && Objects.equals(gender, that.gender) && Objects.equals(yearsOfRiding, that.yearsOfRiding);
    }

    /**
     * Hashes the same 43 fields that equals compares, which keeps equal objects on equal hash
     * codes. Objects.hash boxes each primitive into an Object array and folds them as 31 * h +
     * element hash, starting from 1, with a null string adding 0. Every field is mutable, so
     * changing any value after the object is placed in a HashSet, or used as a HashMap key,
     * changes its hash and the entry can no longer be found.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, firstName, middleName, lastName, callSign, country, dob, isMale, isFemale, isOther, IsLocationChecked, IsPersonalInfoChecked, IsLogsChecked, IsBikerChecked,
                accessLevel, occupation, phoneMobile, email, shareLocation, otpVerified, profileImageUrl, backgroundImageUrl, email1Verified, bloodGroup, address, licenseNumber, licenseIssued,
                licenseValidTill, emergencyContact, photoProfile, photoBackground, userID, defaultVehicleID, authMethod, facebookMetadata, gplusMetadata, twitterMetadata, cmPaired, tags,
                zoneOffset, notificationSettings, gender, yearsOfRiding);
    }

    /**
     * Builds one line of name=value pairs, with string values wrapped in single quotes and a null
     * string shown as null inside the quotes. The text includes email, phone, address and licence
     * values, so it carries personal details wherever it is printed. isOther, occupation, gender
     * and yearsOfRiding are not part of it, so two unequal entities can produce the same text.
     */
    @Override
    public String toString() {
        return "BikerEntity{" +
                "id=" + id +
                ", firstName='" + firstName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", callSign='" + callSign + '\'' +
                ", country='" + country + '\'' +
                ", dob='" + dob + '\'' +
                ", isMale=" + isMale +
                ", isFemale=" + isFemale +
                ", IsLocationChecked=" + IsLocationChecked +
                ", IsProfileChecked=" + IsPersonalInfoChecked +
                ", IsLogsChecked=" + IsLogsChecked +
                ", IsBikerChecked=" + IsBikerChecked +
                ", accessLevel=" + accessLevel +
                ", phoneMobile='" + phoneMobile + '\'' +
                ", email='" + email + '\'' +
                ", shareLocation=" + shareLocation +
                ", otpVerified=" + otpVerified +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
                ", email1Verified=" + email1Verified +
                ", bloodGroup='" + bloodGroup + '\'' +
                ", address='" + address + '\'' +
                ", licenseNumber='" + licenseNumber + '\'' +
                ", licenseIssued='" + licenseIssued + '\'' +
                ", licenseValidTill='" + licenseValidTill + '\'' +
                ", emergencyContact='" + emergencyContact + '\'' +
                ", photoProfile='" + photoProfile + '\'' +
                ", photoBackground='" + photoBackground + '\'' +
                ", userID=" + userID +
                ", defaultVehicleID=" + defaultVehicleID +
                ", authMethod=" + authMethod +
                ", facebookMetadata='" + facebookMetadata + '\'' +
                ", gplusMetadata='" + gplusMetadata + '\'' +
                ", twitterMetadata='" + twitterMetadata + '\'' +
                ", cmPaired=" + cmPaired +
                ", tags='" + tags + '\'' +
                ", zoneOffset='" + zoneOffset + '\'' +
                ", notificationSettings='" + notificationSettings + '\'' +
                '}';
    }
}
