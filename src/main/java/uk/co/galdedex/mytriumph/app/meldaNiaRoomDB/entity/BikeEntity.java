package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

/**
 * A bike model of the vehicles_list table (id, company, model). The type given when the model is
 * picked is the maker, stored in the company column.
 */
public class BikeEntity implements Serializable {

    private int id;
    private String company;
    private String model;

    public int getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public void setType(String type) {
        this.company = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
