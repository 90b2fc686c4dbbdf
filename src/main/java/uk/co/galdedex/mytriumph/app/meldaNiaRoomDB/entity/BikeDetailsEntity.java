/*
 * Holds one bike's record as plain fields. The fields cover identity (VIN string and numeric id),
 * make, model, specification, year, type and image strings, an int code per measured quantity,
 * three connection flags and two timestamps. Callers write through setters and read through
 * getters. A second set of methods near the end maps other names onto the same fields, so both
 * names reach one value. equals, hashCode and toString cover the twenty-two stored columns, and
 * reset clears most of them so the same object can be refilled.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * Only the default constructor exists, so until a setter runs every string is null, every number 0
 * and every flag false; reset gives different starting values.
 */
public class BikeDetailsEntity implements Serializable {
    /*
        Entity class to store the added bikes details data.
     */

    private String vin;
    /**
     * setBikeId and setVinChecksum both write this one field, so whichever runs last wins; reset
     * puts -1 here.
     */
    private long bikeId;
    private String bikeMake;
    private String bikeModel;
    private String bikeSpecification;
    private String bikeYear;
    private String bikeType;
    private String bikeImgUrl;
    /**
     * These seven unit codes are plain ints that the setters store without any range check; reset
     * sets each to 0.
     */
    private int rangeToEmptyUnit;
    private int mileageUnit;
    private int serviceDistanceUnit;
    private int distanceUnit;
    private int pressureUnit;
    private int tempUnit;
    private int speedUnit;
    private String languageSet;
    /**
     * The three flags are set independently, so nothing here ties bikeConnected to btSupported;
     * setMapped also writes btSupported.
     */
    private boolean addedManually;
    private boolean bikeConnected;
    private boolean btSupported;
    /**
     * connectedTime is also written by setUpdateTime and read by getLastConnectionTime.
     */
    private long connectedTime;
    /**
     * selectedTime is also written by setLastUsedTime; reset leaves it unchanged.
     */
    private long selectedTime;
    /**
     * reset does not touch addMethod, so its value survives a reset.
     */
    private int addMethod;

    public void setAddMethod(int addMethod) {
        this.addMethod = addMethod;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setBikeId(long value) {
        this.bikeId = value;
    }

    public void setBikeModel(String value) {
        this.bikeModel = value;
    }

    public void setBikeSpecification(String value) {
        this.bikeSpecification = value;
    }

    public int getAddMethod() {
        return addMethod;
    }

    /**
     * Compares all twenty-two stored columns: the fourteen primitives with != and the eight
     * strings with Objects.equals, so two null strings count as equal. The getClass check means a
     * subclass instance never equals a plain instance. synced is not compared, so two objects that
     * differ only in synced are equal.
     */
    @Override
    public boolean equals(Object e) {
        if (this == e) return true;
        if (e == null || getClass() != e.getClass()) return false;
        BikeDetailsEntity other = (BikeDetailsEntity) e;
        return !(bikeId != other.bikeId ||
                rangeToEmptyUnit != other.rangeToEmptyUnit ||
                mileageUnit != other.mileageUnit ||
                serviceDistanceUnit != other.serviceDistanceUnit ||
                distanceUnit != other.distanceUnit ||
                pressureUnit != other.pressureUnit ||
                tempUnit != other.tempUnit ||
                speedUnit != other.speedUnit ||
                addedManually != other.addedManually ||
                bikeConnected != other.bikeConnected ||
                btSupported != other.btSupported ||
                connectedTime != other.connectedTime ||
                selectedTime != other.selectedTime ||
                addMethod != other.addMethod ||
                !Objects.equals(vin, other.vin) ||
                !Objects.equals(bikeMake, other.bikeMake) ||
                !Objects.equals(bikeModel, other.bikeModel) ||
                !Objects.equals(bikeSpecification, other.bikeSpecification) ||
                !Objects.equals(bikeYear, other.bikeYear) ||
                !Objects.equals(bikeType, other.bikeType) ||
                !Objects.equals(bikeImgUrl, other.bikeImgUrl) ||
                !Objects.equals(languageSet, other.languageSet));
    }

    public void setBikeType(String value) {
        this.bikeType = value;
    }

    public String getBikeMake() {
        return bikeMake;
    }

    public void setVin(String value) {
        this.vin = value;
    }

    /**
     * Hashes the same twenty-two fields that equals compares, so equal objects hash alike.
     * Objects.hash boxes the primitives and accepts null strings.
     */
    @Override
    public int hashCode() {
        return Objects.hash(vin, bikeId, bikeMake, bikeModel, bikeSpecification,
                bikeYear, bikeType, bikeImgUrl,
                rangeToEmptyUnit, mileageUnit,
                serviceDistanceUnit, distanceUnit,
                pressureUnit, tempUnit, speedUnit,
                languageSet, addedManually,
                bikeConnected, btSupported,
                connectedTime, selectedTime, addMethod);
    }

    public String getBikeModel() {
        return bikeModel;
    }

    public int getPressureUnit() {
        return pressureUnit;
    }

    public int getRangeToEmptyUnit() {
        return rangeToEmptyUnit;
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public int getServiceDistanceUnit() {
        return serviceDistanceUnit;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public String getBikeSpecification() {
        return bikeSpecification;
    }

    public String getBikeYear() {
        return bikeYear;
    }

    public int getSpeedUnit() {
        return speedUnit;
    }

    public String getBikeImgUrl() {
        return bikeImgUrl;
    }

    public String getBikeType() {
        return bikeType;
    }

    public int getMileageUnit() {
        return mileageUnit;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public long getBikeId() {
        return bikeId;
    }

    public String getVin() {
        return vin;
    }

    public String getLanguageSet() {
        return languageSet;
    }

    public boolean isAddedManually() {
        return addedManually;
    }

    public boolean isBikeConnected() {
        return bikeConnected;
    }

    public boolean isBtSupported() {
        return btSupported;
    }

    /**
     * Prints all twenty-two columns with snake_case labels, for example "id" for bikeId and
     * "is_bt_supported" for btSupported. Strings appear in single quotes, and a null string prints
     * as null inside the quotes.
     */
    @Override
    public String toString() {
        return "BikeDetailsEntity{" +
                "vin='" + vin + '\'' +
                ", id=" + bikeId +
                ", bike_make='" + bikeMake + '\'' +
                ", bike_model='" + bikeModel + '\'' +
                ", bike_specification='" + bikeSpecification + '\'' +
                ", bike_year='" + bikeYear + '\'' +
                ", bike_type='" + bikeType + '\'' +
                ", bike_img_url='" + bikeImgUrl + '\'' +
                ", bike_range_to_empty_unit=" + rangeToEmptyUnit +
                ", bike_mileage_unit=" + mileageUnit +
                ", bike_service_distance_unit=" + serviceDistanceUnit +
                ", bike_distance_unit=" + distanceUnit +
                ", bike_pressure_unit=" + pressureUnit +
                ", bike_temp_unit=" + tempUnit +
                ", bike_speed_unit=" + speedUnit +
                ", bike_language_set='" + languageSet + '\'' +
                ", is_bike_added_manually=" + addedManually +
                ", is_bike_connected=" + bikeConnected +
                ", is_bt_supported=" + btSupported +
                ", bike_connected_time=" + connectedTime +
                ", bike_selected_time=" + selectedTime +
                ", bike_add_method=" + addMethod +
                '}';
    }

    /**
     * Clears the object in place. Make, model, specification, year, type, image URL and language
     * become empty strings, the id becomes -1, every unit code 0, every flag false and
     * connectedTime 0. selectedTime, addMethod and synced keep their values, so a caller reusing
     * the object must set them separately.
     */
    public void reset() {
        this.vin = "'";
        this.bikeId = -1;
        this.bikeMake = "";
        this.bikeModel = "";
        this.bikeSpecification = "";
        this.bikeYear = "";
        this.bikeType = "";
        this.bikeImgUrl = "";
        this.rangeToEmptyUnit = 0;
        this.mileageUnit = 0;
        this.serviceDistanceUnit = 0;
        this.distanceUnit = 0;
        this.pressureUnit = 0;
        this.tempUnit = 0;
        this.speedUnit = 0;
        this.languageSet = "";
        this.addedManually = false;
        this.bikeConnected = false;
        this.btSupported = false;
        this.connectedTime = 0;
    }

    public void setAddedManually(boolean addedManually) {
        this.addedManually = addedManually;
    }

    public void setBikeConnected(boolean bikeConnected) {
        this.bikeConnected = bikeConnected;
    }

    public void setBikeImgUrl(String bikeImgUrl) {
        this.bikeImgUrl = bikeImgUrl;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setLanguageSet(String languageSet) {
        this.languageSet = languageSet;
    }

    public void setBtSupported(boolean btSupported) {
        this.btSupported = btSupported;
    }

    public void setPressureUnit(int pressureUnit) {
        this.pressureUnit = pressureUnit;
    }

    public void setRangeToEmptyUnit(int rangeToEmptyUnit) {
        this.rangeToEmptyUnit = rangeToEmptyUnit;
    }

    public void setSpeedUnit(int speedUnit) {
        this.speedUnit = speedUnit;
    }

    public void setServiceDistanceUnit(int serviceDistanceUnit) {
        this.serviceDistanceUnit = serviceDistanceUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public void setMileageUnit(int mileageUnit) {
        this.mileageUnit = mileageUnit;
    }

    public void setBikeMake(String value) {
        this.bikeMake = value;
    }

    public void setBikeYear(String bike_year) {
        this.bikeYear = bike_year;
    }

    // The names below are the ones callers use for the columns above: the model name, maker,
    // year and type decoded from a VIN are the bike's model, make, year and type, its picture is
    // the specification column (as the VIN lookup stores it), and the VIN checksum is the bike id.
    public boolean isConnected() {
        // Same value as isBikeConnected; setBikeConnected is the only writer.
        return isBikeConnected();
    }

    public boolean isBluetoothSupported() {
        return isBtSupported();
    }

    /**
     * getModelName, getManufacturer, getModelYear and getModelType each read the same column as
     * getBikeModel, getBikeMake, getBikeYear and getBikeType.
     */
    public String getModelName() {
        return getBikeModel();
    }

    public void setModelName(String value) {
        setBikeModel(value);
    }

    public String getManufacturer() {
        return getBikeMake();
    }

    public void setManufacturer(String value) {
        setBikeMake(value);
    }

    public String getModelYear() {
        return getBikeYear();
    }

    public void setModelYear(String value) {
        setBikeYear(value);
    }

    public String getModelType() {
        return getBikeType();
    }

    public void setModelType(String value) {
        setBikeType(value);
    }

    public String getModelImage() {
        return getBikeSpecification();
    }

    public void setModelImage(String value) {
        setBikeSpecification(value);
    }

    /**
     * Unlike getModelImage, which reads the specification column, this reads the image URL column,
     * so the two picture names can differ.
     */
    public String getImageName() {
        return getBikeImgUrl();
    }

    /**
     * The generic bike picture, shown when no picture is bundled for the model.
     */
    public String getFallbackImageName() {
        // Returns a constant that depends on no field, so it is the same for every record.
        return "generic.png";
    }

    public void setVinChecksum(long checksum) {
        // Overwrites any id set earlier by setBikeId, because both share bikeId.
        setBikeId(checksum);
    }

    public void setUpdateTime(long time) {
        // Writes connectedTime, so both getConnectedTime and getLastConnectionTime return this
        // value afterwards.
        setConnectedTime(time);
    }

    public long getLastConnectionTime() {
        return getConnectedTime();
    }

    public void setLastUsedTime(long time) {
        // Writes selectedTime, which reads back through getSelectedTime.
        setSelectedTime(time);
    }

    /**
     * A bike mapped from the display's VIN is one that talks Bluetooth.
     */
    public void setMapped(boolean mapped) {
        // The value reads back through isBtSupported and isBluetoothSupported.
        setBtSupported(mapped);
    }

    /**
     * Whether the record reached the backend; bike_details has no column for it.
     */
    private boolean synced;

    /**
     * equals, hashCode, toString and reset all leave synced out. Because it is not transient, Java
     * serialization still carries it.
     */
    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
