/*
 * Same shape as Latlong, but its own type, used by StartLocation. An unset coordinate is sent as
 * 0.0, not left out.
 */
package uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride;

import com.google.gson.annotations.SerializedName;

/**
 * Position of the start location of a ride request.
 */
public class Latlong_ {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
