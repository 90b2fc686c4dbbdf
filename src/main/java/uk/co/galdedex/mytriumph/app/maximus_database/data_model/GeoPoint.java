package uk.co.galdedex.mytriumph.app.maximus_database.data_model;

import com.google.android.gms.maps.model.LatLng;

/**
 * The position of a planned waypoint, filled from its JSON by Gson; 0.0 where the JSON has none.
 */
public class GeoPoint {

    public double getLatitude() {
        return latitude;
    }

    private double latitude;

    private double longitude;

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

}
