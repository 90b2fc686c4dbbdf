/*
 * Pairs a place name with a Latlong under "latlong". Either field left unset stays null, and
 * Gson's default leaves it out.
 */
package uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride;

import com.google.gson.annotations.SerializedName;

/**
 * Where a requested ride ends.
 */
public class EndLocation {

    @SerializedName("name")
    private String name;

    @SerializedName("latlong")
    private Latlong latlong;

    public void setName(String name) {
        this.name = name;
    }

    public void setLatlong(Latlong latlong) {
        this.latlong = latlong;
    }

}
