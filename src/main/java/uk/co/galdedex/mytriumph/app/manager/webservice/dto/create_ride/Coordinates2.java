/*
 * Gson writes the three doubles under the keys shown, and because they are primitives, an unset
 * value is sent as 0.0. Only latitude and longitude can be read back; the placeholder can only be
 * set.
 */
package uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride;

import com.google.gson.annotations.SerializedName;

/**
 * Position of a via point; the placeholder carries the elevation.
 */
public class Coordinates2 {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("placeholder")
    private double placeholder;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPlaceholder(double placeholder) {
        this.placeholder = placeholder;
    }

}
