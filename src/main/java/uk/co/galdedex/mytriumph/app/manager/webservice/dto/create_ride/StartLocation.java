package uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride;

import com.google.gson.annotations.SerializedName;

/**
 * Where a requested ride starts.
 */
public class StartLocation {

    @SerializedName("name")
    private String name;

    @SerializedName("latlong")
    private Latlong_ latlong;

    public void setName(String name) {
        this.name = name;
    }

    public void setLatlong(Latlong_ latlong) {
        this.latlong = latlong;
    }

}
