// Replacement for com.quaterio.vinvalidation.VinDetail (not served; the real one wraps the native
// "vinvalidation" library): the parts a valid VIN spells out. The model is the VIN's descriptor section
// (positions 4-8), as no model table comes with the app.
package com.quaterio.vinvalidation;

public class VinDetail {
    /** Triumph's connectivity module came with the 2020 model year; the stand-in takes that as its rule. */
    private static final int FIRST_CONNECTED_MODEL_YEAR = 2020;

    private VinDetail() {}

    public static VinDetail create(String vin) {
        return Vin.validate(vin) == 0 ? new VinDetail() : null;
    }

    public String getManufacturer(String vin) { return Vin.manufacturer(vin.toUpperCase()); }

    public String getModelName(String vin) { return vin.toUpperCase().substring(3, 8); }

    public String getModelType(String vin) { return vin.toUpperCase().substring(3, 5); }

    public String getModelImage(String vin) { return "model_" + vin.toLowerCase().substring(3, 8); }

    public String getModelYear(String vin) { return Vin.modelYear(vin.toUpperCase()); }

    public boolean getBTConnectivity(String vin) {
        String year = getModelYear(vin);
        return !year.isEmpty() && Integer.parseInt(year) >= FIRST_CONNECTED_MODEL_YEAR;
    }
}
