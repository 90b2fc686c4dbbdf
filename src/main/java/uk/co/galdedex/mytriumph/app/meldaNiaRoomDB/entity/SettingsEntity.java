/*
 * Holds the app's settings as one record. It covers route-avoidance choices, mute and current-ride
 * flags, map view, country and currency details, clock and date format, unit codes and language.
 * The stored columns come first with their accessors and take part in equals, hashCode and
 * toString. A middle block gives other names for some of them, and a last block adds values that
 * live only on the object and are left out of all three methods. Callers fill everything through
 * setters, so nothing checks that the current-ride flags agree.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * Only the default constructor exists, so strings start null, numbers 0 and flags false until set.
 */
public class SettingsEntity implements Serializable {
    /*
           Entity class to store the App settings data.
        */

    private int settingsId;
    /**
     * settingsId takes part in equals, so two records with identical settings but different ids
     * are unequal.
     */
    private boolean avoidFerries;
    private boolean avoidMotorways;
    private boolean mute;
    private boolean audioNavAlertMute;
    private boolean currentRideIsMute;
    /**
     * Three independent flags rather than one state value: the setters accept any mix, so started,
     * resumed and paused can all be true at once.
     */
    private boolean currentRideIsStarted;
    private boolean currentRideIsResumed;
    private boolean currentRideIsPaused;
    private boolean satelliteView;
    private boolean avoidTollRoads;
    private String countryCode;
    private String countryIdentifier;
    private double countryLat;
    /**
     * countryLang sits beside countryLat, and equals compares both with Double.compare.
     */
    private double countryLang;
    private String currencyCode;
    private boolean is24Format;
    private String dateFormat;
    /**
     * units is also written by setUnitSystem and read by getDistanceUnit, so those names share
     * this one value.
     */
    private int units;
    private String languageCode;
    private int fuelConsumptionUnit;

    public String getCountryCode() {
        return countryCode;
    }

    public void setSettingsId(int settingsId) {
        this.settingsId = settingsId;
    }

    public void setAvoidMotorways(boolean avoid_motorways) {
        this.avoidMotorways = avoid_motorways;
    }

    public void setAvoidTollRoads(boolean avoid_toll_roads) {
        this.avoidTollRoads = avoid_toll_roads;
    }

    public void setCurrentRideIsMute(boolean current_ride_is_mute) {
        this.currentRideIsMute = current_ride_is_mute;
    }

    public void setCurrentRideIsPaused(boolean current_ride_is_paused) {
        this.currentRideIsPaused = current_ride_is_paused;
    }

    public void setCurrentRideIsResumed(boolean current_ride_is_resumed) {
        this.currentRideIsResumed = current_ride_is_resumed;
    }

    public void setCurrentRideIsStarted(boolean current_ride_is_started) {
        this.currentRideIsStarted = current_ride_is_started;
    }

    public void setIs24Format(boolean is24Format) {
        this.is24Format = is24Format;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setSatelliteView(boolean satellite_view) {
        this.satelliteView = satellite_view;
    }

    public void setCountryCode(String country_code) {
        this.countryCode = country_code;
    }

    public void setAvoidFerries(boolean avoid_ferries) {
        this.avoidFerries = avoid_ferries;
    }

    public double getCountryLang() {
        return countryLang;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public double getCountryLat() {
        return countryLat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public int getFuelConsumptionUnit() {
        return fuelConsumptionUnit;
    }

    public int getSettingsId() {
        return settingsId;
    }

    /**
     * Compares the twenty-one stored columns. The two doubles use Double.compare, which treats NaN
     * as equal to NaN and 0.0 as different from -0.0, matching how Objects.hash hashes boxed
     * Doubles, so equal objects still hash alike. The seven fields declared after getLanguageCode
     * are not compared.
     */
    @Override
    public boolean equals(Object e) {
        if (this == e) return true;
        if (e == null || getClass() != e.getClass()) return false;
        SettingsEntity other = (SettingsEntity) e;
        return !(settingsId != other.settingsId ||
                avoidFerries != other.avoidFerries ||
                avoidMotorways != other.avoidMotorways ||
                mute != other.mute ||
                audioNavAlertMute != other.audioNavAlertMute ||
                currentRideIsMute != other.currentRideIsMute ||
                currentRideIsStarted != other.currentRideIsStarted ||
                currentRideIsResumed != other.currentRideIsResumed ||
                currentRideIsPaused != other.currentRideIsPaused ||
                satelliteView != other.satelliteView ||
                avoidTollRoads != other.avoidTollRoads ||
                Double.compare(other.countryLat, countryLat) != 0 ||
                Double.compare(other.countryLang, countryLang) != 0 ||
                is24Format != other.is24Format ||
                units != other.units ||
                fuelConsumptionUnit != other.fuelConsumptionUnit ||
                !Objects.equals(countryCode, other.countryCode) ||
                !Objects.equals(countryIdentifier, other.countryIdentifier) ||
                !Objects.equals(currencyCode, other.currencyCode) ||
                !Objects.equals(dateFormat, other.dateFormat) ||
                !Objects.equals(languageCode, other.languageCode));
    }

    public String getCountryIdentifier() {
        return countryIdentifier;
    }

    public int getUnits() {
        return units;
    }

    public boolean isAudioNavAlertMute() {
        return audioNavAlertMute;
    }

    public void setAudioNavAlertMute(boolean value) {
        this.audioNavAlertMute = value;
    }

    /**
     * Hashes the same twenty-one columns that equals compares; the object-only fields at the end
     * are left out.
     */
    @Override
    public int hashCode() {
        return Objects.hash(settingsId, avoidFerries, avoidMotorways, mute, audioNavAlertMute, currentRideIsMute, currentRideIsStarted,
                currentRideIsResumed, currentRideIsPaused, satelliteView, avoidTollRoads,
                countryCode, countryIdentifier, countryLat, countryLang, currencyCode, is24Format, dateFormat, units, languageCode, fuelConsumptionUnit);
    }

    public boolean isAvoidFerries() {
        return avoidFerries;
    }

    public boolean isAvoidMotorways() {
        return avoidMotorways;
    }

    public boolean isCurrentRideIsMute() {
        return currentRideIsMute;
    }

    public boolean isCurrentRideIsPaused() {
        return currentRideIsPaused;
    }

    public boolean isCurrentRideIsResumed() {
        return currentRideIsResumed;
    }

    public boolean isCurrentRideIsStarted() {
        return currentRideIsStarted;
    }

    public boolean isAvoidTollRoads() {
        return avoidTollRoads;
    }

    public boolean is24Format() {
        return is24Format;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isSatelliteView() {
        return satelliteView;
    }

    public void setCountryLang(double country_lang) {
        this.countryLang = country_lang;
    }

    public void setFuelConsumptionUnit(int fuel_consumption_units) {
        this.fuelConsumptionUnit = fuel_consumption_units;
    }

    public void setCountryIdentifier(String country_identifier) {
        this.countryIdentifier = country_identifier;
    }

    public void setCountryLat(double country_lat) {
        this.countryLat = country_lat;
    }

    /**
     * Labels differ from some field names, for example "isMute" for mute and "currentrideIsPaused"
     * for currentRideIsPaused. Strings print in single quotes.
     */
    @Override
    public String toString() {
        return "SettingsEntity{" +
                "id=" + this.settingsId +
                ", avoidFerries=" + this.avoidFerries +
                ", avoidMotorways=" + this.avoidMotorways +
                ", isMute=" + this.mute +
                ", isAudioNavAlertMute=" + this.audioNavAlertMute +
                ", currentrideIsMute=" + this.currentRideIsMute +
                ", currentrideIsStarted=" + this.currentRideIsStarted +
                ", currentrideIsResumed=" + this.currentRideIsResumed +
                ", currentrideIsPaused=" + this.currentRideIsPaused +
                ", satelliteView=" + this.satelliteView +
                ", avoidTollRoads=" + this.avoidTollRoads +
                ", countryCode='" + this.countryCode + '\'' +
                ", countryIdentifier='" + this.countryIdentifier + '\'' +
                ", countryLat=" + this.countryLat +
                ", countryLang=" + this.countryLang +
                ", currencyCode='" + this.currencyCode + '\'' +
                ", is24Format=" + this.is24Format +
                ", dateFormat='" + this.dateFormat + '\'' +
                ", units=" + this.units +
                ", languageCode='" + this.languageCode + '\'' +
                ", fuelConsumptionUnit=" + this.fuelConsumptionUnit +
                "'}";
    }

    public String getLanguageCode() {
        return languageCode;
    }

    // The names below are the ones callers use for the columns above.
    public void setUnitSystem(int units) {
        setUnits(units);
    }

    /**
     * Returns the same units field that setUnits and setUnitSystem write, so there is one shared
     * unit code, not a separate distance setting.
     */
    public int getDistanceUnit() {
        return getUnits();
    }

    /**
     * isAvoidTolls reads avoidTollRoads, and isAvoidHighways reads avoidMotorways; each pair
     * always returns the same value.
     */
    public boolean isAvoidTolls() {
        return isAvoidTollRoads();
    }

    public boolean isAvoidHighways() {
        return isAvoidMotorways();
    }

    /**
     * The satellite-view choice: after login it picks the map type index (1 satellite, 0 normal).
     */
    public boolean isProfileComplete() {
        // isProfileComplete and isSatelliteView read the same field, so they always agree.
        return isSatelliteView();
    }

    /*
     * The values below have no column in AppSettings: they live with this object only.
     */
    private int displayMode;
    /**
     * These fields are not transient, so Java serialization carries them even though equals,
     * hashCode and toString ignore them.
     */
    private boolean notificationsEnabled;
    private boolean autoConnectEnabled;
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    private boolean synced;
    private int rideSetting;

    /**
     * Changing a value in this block leaves two otherwise equal settings equal and the toString
     * output unchanged.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void setAutoConnectEnabled(boolean autoConnectEnabled) {
        this.autoConnectEnabled = autoConnectEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * rideSetting is outside equals and hashCode like the rest of this block, so records that
     * differ only here compare equal.
     */
    public int getRideSetting() {
        return rideSetting;
    }

    public void setRideSetting(int rideSetting) {
        this.rideSetting = rideSetting;
    }
}
