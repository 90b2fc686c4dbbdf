/*
 * Holds a company name with its list of model names, plus an open map of extra named values. It is
 * filled by the company-and-list constructor or by setters, and the getters hand back the stored
 * list and map themselves, so changes made through them alter this object.
 */
package uk.co.galdedex.mytriumph.app.manager.profile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bikes Details Model
 */

public class BikeList implements Serializable{
    /**
     * Fixes the serialized form's version number, so a stream written by this class reads back
     * into it while the fields stay the same.
     */
    private static final long serialVersionUID = 1666164274047916804L;
    private List<String> models=new ArrayList<>();;
    private Map<String, Object> additionalProperties=new HashMap<>();
    private String company;

    public BikeList() {
    }

    /**
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * @return
     * The company
     */
    public String getCompany() {
        return company;
    }

    /**
     * @return
     * The models
     */
    public List<String> getModels() {
        return models;
    }

    /**
     * @param name
     * The additional_properties
     */
    public void setAdditionalProperty(String name, Object value) {
        // Putting a name that is already present replaces its earlier value, as HashMap.put does.
        this.additionalProperties.put(name,value);
    }
    /**
     * @param company
     * The company
     */
    public void setCompany(String company) {
        this.company = company;
    }
    /**
     * @param models
     * The models
     */
    public void setModels(List<String> models) {
        this.models = models;
    }

    public BikeList(String company, List<String> models) {
        this.company = company;
        this.models = models;
    }


}
