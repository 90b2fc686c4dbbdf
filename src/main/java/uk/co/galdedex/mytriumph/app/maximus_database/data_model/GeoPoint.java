package uk.co.galdedex.mytriumph.app.maximus_database.data_model;

/**
 * Exposes only a latitude; nothing here sets it, so it stays 0.0 unless it is filled in
 * reflectively.
 */
public class GeoPoint {

    public double getLatitude() {
        return latitude;
    }

    private double latitude;

}
