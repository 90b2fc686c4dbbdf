package uk.co.galdedex.mytriumph.app.manager.profile.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable vehicle record attached to a biker through bikerid. Fields typed Object keep
 * whatever value was supplied.
 */
public class DefaultVehicle implements Serializable {

    private long id;
    private String company;
    private String model;
    private String nick_name;
    private long make;
    private Object odometer_reading;
    private String date_added;
    /**
     * Boxed Boolean, so the value can be null when it is passed through a constructor or setLost.
     * Unboxing it without a check then throws.
     */
    private Boolean lost;
    private Object lost_at;
    private long registration_year;
    private long registration_month;

    /**
     * Starts empty. The longer constructor replaces it with the caller's map, which may be null.
     */
    private Map<String, Object> additional_properties = new HashMap<String, Object>();

    /**
     * Resets this instance for reuse. Strings become empty instead of null, and lost becomes false
     * instead of null, so getters return non-null values for those fields afterwards.
     * additional_properties is left unchanged.
     */
    public void clear(){
        id = 0;
        // bikerid is declared below this method. Java allows that for instance fields used in
        // methods.
        bikerid = 0;
        company = "";
        model = "";
        nick_name = "";
        make = 0;
        // Object-typed fields go back to null, because there is no neutral value for an unknown
        // type.
        odometer_reading = null;
        date_added = "";
        lost = false;
        lost_at = null;
        registration_year = 0;
        registration_month = 0;
    }

    /**
     * No constructor takes this value. It stays 0 until setBikerid is called.
     */
    private long bikerid;

    /**
     * No args constructor for use in serialization
     *
     */
    public DefaultVehicle() {
    }

    /**
     *
     * @param id
     * @param company
     * @param model
     * @param nick_name
     * @param make
     * @param odometer_reading
     * @param date_added
     * @param lost
     * @param lost_at
     * @param registration_year
     * @param registration_month
     * @param additional_properties
     */
    public DefaultVehicle(long id, String company, String model, String nick_name, long make, Object odometer_reading, String date_added, Boolean lost, Object lost_at, long registration_year, long registration_month, Map<String, Object> additional_properties) {
        // Full constructor. It stores the map reference as given. bikerid is not set here.
        this.id = id;
        this.company = company;
        this.model = model;
        this.nick_name = nick_name;
        this.make = make;
        this.odometer_reading = odometer_reading;
        this.date_added = date_added;
        this.lost = lost;
        this.lost_at = lost_at;
        this.registration_year = registration_year;
        this.registration_month = registration_month;
        this.additional_properties = additional_properties;
    }

    /**
     * Same as above without additional_properties, which keeps its fresh empty map.
     */
    public DefaultVehicle(long id, String company, String model, String nick_name, long make, Object odometer_reading, String date_added, Boolean lost, Object lost_at, long registration_year, long registration_month) {
        this.id = id;
        this.company = company;
        this.model = model;
        this.nick_name = nick_name;
        this.make = make;
        this.odometer_reading = odometer_reading;
        this.date_added = date_added;
        this.lost = lost;
        this.lost_at = lost_at;
        this.registration_year = registration_year;
        this.registration_month = registration_month;
    }

    /**
     *
     * @return
     * The additional_properties
     */
    public Map<String, Object> getAdditional_properties() {
        // Returns the live map, so callers can change it.
        return additional_properties;
    }


    /**
     *
     * @param additional_properties
     * The additional_properties
     */
    public void setAdditional_properties(Map<String, Object> additional_properties) {
        // Replaces the reference. It may be set to null.
        this.additional_properties = additional_properties;
    }

    /**
     *
     * @return
     * The bikerid
     */
    public long getBikerid() {
        return bikerid;
    }

    /**
     *
     * @param bikerid
     * The bikerid
     */
    public void setBikerid(long bikerid) {
        this.bikerid = bikerid;
    }

    /**
     *
     * @return
     * The company
     */
    public String getCompany() {
        return company;
    }

    /**
     *
     * @param company
     * The company
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     *
     * @return
     * The date_added
     */
    public String getDate_added() {
        return date_added;
    }

    /**
     *
     * @param date_added
     * The date_added
     */
    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    /**
     *
     * @return
     * The id
     */
    public long getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The lost
     */
    public Boolean getLost() {
        // May return null. Compare with Boolean.TRUE.equals(...) before treating the result as a
        // primitive.
        return lost;
    }

    /**
     *
     * @param lost
     * The lost
     */
    public void setLost(Boolean lost) {
        // Accepts null, unlike clear, which always stores false.
        this.lost = lost;
    }

    /**
     *
     * @return
     * The lost_at
     */
    public Object getLost_at() {
        return lost_at;
    }

    /**
     *
     * @param lost_at
     * The lost_at
     */
    public void setLost_at(Object lost_at) {
        this.lost_at = lost_at;
    }

    /**
     *
     * @return
     * The make
     */
    public long getMake() {
        return make;
    }

    /**
     *
     * @param make
     * The make
     */
    public void setMake(long make) {
        this.make = make;
    }

    /**
     *
     * @return
     * The model
     */
    public String getModel() {
        return model;
    }

    /**
     *
     * @param model
     * The model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     *
     * @return
     * The nick_name
     */
    public String getNick_name() {
        return nick_name;
    }

    /**
     *
     * @param nick_name
     * The nick_name
     */
    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /**
     *
     * @return
     * The odometer_reading
     */
    public Object getOdometer_reading() {
        return odometer_reading;
    }

    /**
     *
     * @param odometer_reading
     * The odometer_reading
     */
    public void setOdometer_reading(Object odometer_reading) {
        this.odometer_reading = odometer_reading;
    }

    /**
     *
     * @return
     * The registration_month
     */
    public long getRegistration_month() {
        // Stored as a plain long. No month range is enforced here.
        return registration_month;
    }

    /**
     *
     * @param registration_month
     * The registration_month
     */
    public void setRegistration_month(long registration_month) {
        this.registration_month = registration_month;
    }

    /**
     *
     * @return
     * The registration_year
     */
    public long getRegistration_year() {
        // No range check. 0 is the value after clear.
        return registration_year;
    }

    /**
     *
     * @param registration_year
     * The registration_year
     */
    public void setRegistration_year(long registration_year) {
        this.registration_year = registration_year;
    }

}
