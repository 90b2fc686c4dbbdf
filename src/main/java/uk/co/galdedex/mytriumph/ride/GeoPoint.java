/*
 * Serializable holder of one point's longitude, latitude and elevation, set and read through plain
 * accessors with no range checks.
 */
package uk.co.galdedex.mytriumph.ride;

import java.io.Serializable;

public class GeoPoint implements Serializable {

    /**
     * Package-private, so code in this package can bypass the setters.
     */
    double longitude;
    double latitude;
    double elevation;

    public double getElevation() {
        return elevation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
