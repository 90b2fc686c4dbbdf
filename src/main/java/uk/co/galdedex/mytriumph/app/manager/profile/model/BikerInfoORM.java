/*
 * Holds one rider's profile: names, contact and licence values, emergency contacts, a default
 * vehicle, a list of further vehicles, image links, section-check flags and an email verification
 * status, plus a map of extra named values. It is filled either by one of two long constructors or
 * by its setters. It is read back through getters that return the stored references, so a list or
 * map obtained from a getter is the same object this instance keeps. Many fields, such as country,
 * callSign, dateOfBirth and the check flags, are set only through setters, because neither
 * argument constructor assigns them.
 */
package uk.co.galdedex.mytriumph.app.manager.profile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;

/**
 * Java serialization writes every non-transient field, so any value put into an Object-typed
 * field, the lists or the extra map must itself be serializable, or writing the profile throws
 * NotSerializableException.
 */
public class BikerInfoORM implements Serializable {

    private long id;
    private String first_name;
    /**
     * middle_name and the other Object-typed fields (access_Level, blood_group, address and the
     * three licence fields) accept any value, so callers must check the runtime type before
     * casting what their getters return.
     */
    private Object middle_name;
    private String last_name;
    private Object access_Level;
    private String account_login_type;
    private Object blood_group;
    private String phone_mobile1;
    private String email1;
    private Object address;
    private Object license_number;
    private Object license_issued;
    private Object license_valid_till;
    /**
     * Starts as an empty list, so a profile made with the no-args constructor returns an empty
     * list rather than null. Either argument constructor or setEmergency_contacts replaces it with
     * whatever list is passed, including null.
     */
    private List<EmergencyContact> emergency_contacts = new ArrayList<EmergencyContact>();
    private boolean share_location;
    private boolean otp_verified;
    private String profile_image_url;
    private String background_image_url;
    private String zone_offset;
    private boolean email1_verified;
    private DefaultVehicle default_vehicle;
    /**
     * Starts as an empty HashMap. Only the longer constructor and setAdditional_properties replace
     * it, so the shorter constructor keeps this empty map.
     */
    private Map<String, Object> additional_properties = new HashMap<String, Object>();
    private String profile_name;
    private String dateOfBirth;
    /**
     * isMale and isFemale are separate flags with separate setters. Nothing here makes one the
     * opposite of the other, so both can read true, or both false, and code reading them must
     * handle those cases.
     */
    private boolean isMale, isFemale;
    private String country;
    /**
     * All four flags are false until their own setters run. No constructor assigns them, and none
     * of them depends on another.
     */
    private  boolean isCheckedProfile,isCheckedBikeInfo, isCheckedLocation, isCheckedLogs;
    private String callSign;

    /**
     * Starts at UserSession.DEFAULT_EMAIL_VERIFICATION_STATUS rather than Java's default of 0.
     * Field initializers run before any constructor body and no constructor assigns this field, so
     * every new profile carries that status until setmEmailVerificationStatus changes it.
     */
    private int mEmailVerificationStatus = UserSession.DEFAULT_EMAIL_VERIFICATION_STATUS;
    /**
     * No args constructor for use in serialization
     *
     */
    public BikerInfoORM() {
    }

    /**
     *
     * @param id
     * @param default_vehicle
     * @param otp_verified
     * @param first_name
     * @param last_name
     * @param zone_offset
     * @param license_number
     * @param share_location
     * @param middle_name
     * @param address
     * @param email1
     * @param phone_mobile1
     * @param email1_verified
     * @param profile_image_url
     * @param background_image_url
     * @param license_issued
     * @param emergency_contacts
     * @param access_Level
     * @param license_valid_till
     * @param blood_group
     * @param additional_properties
     */
    public BikerInfoORM(long id, String first_name, Object middle_name, String last_name, Object access_Level, Object blood_group, String phone_mobile1, String email1, Object address, Object license_number, Object license_issued, Object license_valid_till, List<EmergencyContact> emergency_contacts, boolean share_location, boolean otp_verified, String profile_image_url, String background_image_url, String zone_offset, boolean email1_verified, DefaultVehicle default_vehicle, Map<String, Object> additional_properties) {
        // Stores each argument reference as given, without copying, so later changes to the passed
        // contact list or map show through this profile. Unlike the shorter constructor, this one
        // also swaps the initial additional_properties map for the argument, which may be null.
        // Fields that are not parameters keep their initial values: account_login_type,
        // profile_name, dateOfBirth, country and callSign stay null, the gender and check flags
        // stay false, and myBikeDetails stays an empty list.
        this.id = id;
        this.first_name = first_name;
        this.middle_name = middle_name;
        this.last_name = last_name;
        this.access_Level = access_Level;
        this.blood_group = blood_group;
        this.phone_mobile1 = phone_mobile1;
        this.email1 = email1;
        this.address = address;
        this.license_number = license_number;
        this.license_issued = license_issued;
        this.license_valid_till = license_valid_till;
        this.emergency_contacts = emergency_contacts;
        this.share_location = share_location;
        this.otp_verified = otp_verified;
        this.profile_image_url = profile_image_url;
        this.background_image_url = background_image_url;
        this.zone_offset = zone_offset;
        this.email1_verified = email1_verified;
        this.default_vehicle = default_vehicle;
        this.additional_properties = additional_properties;
    }


    /**
     * Makes the same assignments as the longer constructor except for additional_properties, which
     * keeps the empty HashMap from its field initializer, so getAdditional_properties never
     * returns null right after this constructor.
     */
    public BikerInfoORM(long id, String first_name, Object middle_name, String last_name, Object access_Level, Object blood_group, String phone_mobile1, String email1, Object address, Object license_number, Object license_issued, Object license_valid_till, List<EmergencyContact> emergency_contacts, boolean share_location, boolean otp_verified, String profile_image_url, String background_image_url, String zone_offset, boolean email1_verified, DefaultVehicle default_vehicle) {
        this.id = id;
        this.first_name = first_name;
        this.middle_name = middle_name;
        this.last_name = last_name;
        this.access_Level = access_Level;
        this.blood_group = blood_group;
        this.phone_mobile1 = phone_mobile1;
        this.email1 = email1;
        this.address = address;
        this.license_number = license_number;
        this.license_issued = license_issued;
        this.license_valid_till = license_valid_till;
        this.emergency_contacts = emergency_contacts;
        this.share_location = share_location;
        this.otp_verified = otp_verified;
        this.profile_image_url = profile_image_url;
        this.background_image_url = background_image_url;
        this.zone_offset = zone_offset;
        this.email1_verified = email1_verified;
        this.default_vehicle = default_vehicle;
    }

    public Object getAccess_Level() {
        return access_Level;
    }

    public String getAccount_login_type() {
        return account_login_type;
    }

    /**
     * @return
     * The additional_properties
     */
    public Map<String, Object> getAdditional_properties() {
        // Returns the live map, so entries the caller puts into it land in this profile.
        return additional_properties;
    }

    /**
     * @return
     * The address
     */
    public Object getAddress() {
        return address;
    }

    /**
     * @return
     * The background_image_url
     */
    public String getBackground_image_url() {
        return background_image_url;
    }

    /**
     * @return
     * The blood_group
     */
    public Object getBlood_group() {
        return blood_group;
    }

    public String getCallSign() {
        return callSign;
    }

    public String getCountry() {
        return country;
    }

    /**
     * @return
     * The dateOfBirth
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }


    /**
     * @return
     * The default_vehicle
     */
    public DefaultVehicle getDefault_vehicle() {
        return default_vehicle;
    }

    /**
     * @return
     * The email1
     */
    public String getEmail1() {
        return email1;
    }

    /**
     * @return
     * The email1_verified
     */
    public boolean getEmail1_verified() {
        // Reads the same field as isEmail1_verified, so the two getters always return the same
        // value.
        return email1_verified;
    }

    /**
     * @return
     * The emergency_contacts
     */
    public List<EmergencyContact> getEmergency_contacts() {
        // Returns the stored list itself, so adding or removing a contact through it changes this
        // profile directly.
        return emergency_contacts;
    }

    /**
     * @return
     * The first_name
     */
    public String getFirst_name() {
        return first_name;
    }

    /**
     * @return
     * The id
     */
    public long getId() {
        return id;
    }

    /**
     * @return
     * The last_name
     */
    public String getLast_name() {
        return last_name;
    }

    /**
     * @return
     * The license_issued
     */
    public Object getLicense_issued() {
        return license_issued;
    }

    /**
     * @return
     * The license_number
     */
    public Object getLicense_number() {
        return license_number;
    }

    /**
     * @return
     * The license_valid_till
     */
    public Object getLicense_valid_till() {
        return license_valid_till;
    }

    /**
     * @return
     * The middle_name
     */
    public Object getMiddle_name() {
        return middle_name;
    }

    public int getmEmailVerificationStatus() {
        return mEmailVerificationStatus;
    }

    /**
     * Like emergency_contacts, this starts empty, so a rider with no bike has no bike details.
     */
    private List<DefaultVehicle> myBikeDetails=new ArrayList<DefaultVehicle>();
    /**
     * Returns the stored list itself; adding a vehicle to it changes this profile without calling
     * setMyBikeDetails.
     */
    public List<DefaultVehicle> getMyBikeDetails() {
        return myBikeDetails;
    }
    /**
     * @return
     * The otp_verified
     */
    public boolean getOtp_verified() {
        // Reads the same field as isOtp_verified, so the two getters always agree.
        return otp_verified;
    }

    /**
     * @return
     * The phone_mobile1
     */
    public String getPhone_mobile1() {
        return phone_mobile1;
    }

    /**
     * @return
     * The profile_image_url
     */
    public String getProfile_image_url() {
        return profile_image_url;
    }

    /**
     * @return
     * The profile_name
     */
    public String getProfile_name() {
        return profile_name;
    }


    /**
     * @return
     * The share_location
     */
    public boolean getShare_location() {
        return share_location;
    }

    /**
     * @return
     * The zone_offset
     */
    public String getZone_offset() {
        return zone_offset;
    }


    public boolean isCheckedBikeInfo() {
        return isCheckedBikeInfo;
    }

    public boolean isCheckedLocation() {
        return isCheckedLocation;
    }

    public boolean isCheckedLogs() {
        return isCheckedLogs;
    }

    public boolean isCheckedProfile() {
        return isCheckedProfile;
    }

    public boolean isEmail1_verified() {
        return email1_verified;
    }

    public boolean isFemale() {
        return isFemale;
    }

    public boolean isMale() {
        return isMale;
    }

    public boolean isOtp_verified() {
        return otp_verified;
    }

    public void setAccess_Level(Object access_Level) {
        this.access_Level = access_Level;
    }

    public void setAccount_login_type(String account_login_type) {
        this.account_login_type = account_login_type;
    }

    /**
     * @param additional_properties
     * The additional_properties
     */
    public void setAdditional_properties(Map<String, Object> additional_properties) {
        // Replaces the map reference rather than copying its entries, so the caller's map becomes
        // shared with this profile, and passing null makes getAdditional_properties return null.
        this.additional_properties = additional_properties;
    }

    /**
     * @param address
     * The address
     */
    public void setAddress(Object address) {
        this.address = address;
    }

    /**
     * @param background_image_url
     * The background_image_url
     */
    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    /**
     * @param blood_group
     * The blood_group
     */
    public void setBlood_group(Object blood_group) {
        this.blood_group = blood_group;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public void setCheckedBikeInfo(boolean checkedBikeInfo) {
        isCheckedBikeInfo = checkedBikeInfo;
    }

    public void setCheckedLocation(boolean checkedLocation) {
        isCheckedLocation = checkedLocation;
    }

    public void setCheckedLogs(boolean checkedLogs) {
        isCheckedLogs = checkedLogs;
    }

    public void setCheckedProfile(boolean checkedProfile) {
        isCheckedProfile = checkedProfile;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @param dateOfBirth
     * The dateOfBirth
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * @param default_vehicle
     * The default_vehicle
     */
    public void setDefault_vehicle(DefaultVehicle default_vehicle) {
        this.default_vehicle = default_vehicle;
    }

    /**
     * @param email1
     * The email1
     */
    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    /**
     * @param email1_verified
     * The email1_verified
     */
    public void setEmail1_verified(boolean email1_verified) {
        this.email1_verified = email1_verified;
    }

    /**
     * @param emergency_contacts
     * The emergency_contacts
     */
    public void setEmergency_contacts(List<EmergencyContact> emergency_contacts) {
        // Replaces the whole list reference, so later changes to the caller's list also change
        // this profile, and null here makes getEmergency_contacts return null.
        this.emergency_contacts = emergency_contacts;
    }

    /**
     * Changes only isFemale; isMale keeps whatever value it had.
     */
    public void setFemale(boolean female) {
        isFemale = female;
    }

    /**
     * @param first_name
     * The first_name
     */
    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    /**
     * @param id
     * The id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param last_name
     * The last_name
     */
    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * @param license_issued
     * The license_issued
     */
    public void setLicense_issued(Object license_issued) {
        this.license_issued = license_issued;
    }

    /**
     * @param license_number
     * The license_number
     */
    public void setLicense_number(Object license_number) {
        this.license_number = license_number;
    }

    /**
     * @param license_valid_till
     * The license_valid_till
     */
    public void setLicense_valid_till(Object license_valid_till) {
        this.license_valid_till = license_valid_till;
    }

    /**
     * Changes only isMale; isFemale keeps whatever value it had.
     */
    public void setMale(boolean male) {
        isMale = male;
    }

    /**
     * @param middle_name
     * The middle_name
     */
    public void setMiddle_name(Object middle_name) {
        this.middle_name = middle_name;
    }

    /**
     * Replaces the initial empty list with the given reference, so null here makes
     * getMyBikeDetails return null instead of an empty list.
     */
    public void setMyBikeDetails(List<DefaultVehicle> myBikeDetails) {
        this.myBikeDetails = myBikeDetails;
    }

    /**
     * @param otp_verified
     * The otp_verified
     */
    public void setOtp_verified(boolean otp_verified) {
        this.otp_verified = otp_verified;
    }

    /**
     * @param phone_mobile1
     * The phone_mobile1
     */
    public void setPhone_mobile1(String phone_mobile1) {
        this.phone_mobile1 = phone_mobile1;
    }

    /**
     * @param profile_image_url
     * The profile_image_url
     */
    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    /**
     * @param profile_name
     * The profile_name
     */
    public void setProfile_name(String profile_name) {
        this.profile_name = profile_name;
    }

    /**
     * @param share_location
     * The share_location
     */
    public void setShare_location(boolean share_location) {
        this.share_location = share_location;
    }

    /**
     * @param zone_offset
     * The zone_offset
     */
    public void setZone_offset(String zone_offset) {
        this.zone_offset = zone_offset;
    }
    /**
     * Overwrites the UserSession default that the field starts with, and no other member of this
     * class changes the value after that.
     */
    public void setmEmailVerificationStatus(int mEmailVerificationStatus) {
        this.mEmailVerificationStatus = mEmailVerificationStatus;
    }
}
