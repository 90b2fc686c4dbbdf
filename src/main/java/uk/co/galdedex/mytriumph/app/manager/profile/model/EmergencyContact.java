/*
 * Holds one emergency contact's name and phone, tied to a rider by bikerID, plus a map of extra
 * named values. Equality is decided by name and phone alone, and clear() resets the contact fields
 * so the object can be reused.
 */
package uk.co.galdedex.mytriumph.app.manager.profile.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EmergencyContact implements Serializable {

    private String name;
    private String phone;
    private Map<String, Object> additional_properties = new HashMap<String, Object>();
    private long bikerID;

    /**
     * Sets name and phone to empty strings, not null, and bikerID to 0. The extra-values map keeps
     * its entries.
     */
    public void clear (){
        bikerID = 0;
        name = "";
        phone = "";
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public EmergencyContact() {
    }

    /**
     * Leaves bikerID at 0, so a contact made this way is tied to no rider until setBikerID runs.
     */
    public EmergencyContact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
    /**
     *
     * @param bikerID
     * @param name
     * @param phone
     */
    public EmergencyContact(long bikerID, String name, String phone) {
        this.bikerID = bikerID;
        this.name = name;
        this.phone = phone;
    }


    @Override
    public boolean equals(Object object)
    {
        boolean isEqual= false;

        // A null argument, or one that is not an EmergencyContact, skips the comparison and
        // returns false.
        if (object != null && object instanceof EmergencyContact)
        {
            EmergencyContact ec = (EmergencyContact) object;

            // Compares name and phone with null-safe checks and ignores bikerID and the extra map.
            // For example, (1, "X", "123") equals (2, "X", "123"), and a null name matches only
            // another null name.
            if ((ec.name == null ? this.name == null : ec.name.equals(this.name))
                    && (ec.phone == null ? this.phone == null : ec.phone.equals(this.phone))) {
                isEqual = true;
            }
        }

        return isEqual;
    }

    /**
     *
     * @return
     * The additional_properties
     */
    public Map<String, Object> getAdditionalProperties() {
        return additional_properties;
    }
    /**
     *
     * @return
     * The bikerID
     */
    public long getBikerID() {
        return bikerID;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return
     * The phone
     */
    public String getPhone() {
        return phone;
    }


    /**
     *
     * @param name
     * The additional_properties
     */
    public void setAdditionalProperty(String name, Object value) {
        // Putting a name that is already present overwrites its earlier value.
        this.additional_properties.put(name,value);
    }

    /**
     *
     * @param bikerID
     * The bikerID
     */
    public void setBikerID(long bikerID) {
        this.bikerID = bikerID;
    }
    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     *
     * @param phone
     * The phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
