package uk.co.galdedex.mytriumph.app.utils;

import com.google.directions.model.DirectionsResult;
import com.google.gson.Gson;

public class DirectionsParser {

    /**
     * Prints the full JSON to standard output on every call.
     */
    public static String toJson2(DirectionsResult object){
        Gson gson = new Gson();
        String json = gson.toJson(object);
        System.out.println(json);
        return json;
    }

    /**
     * Gson returns null for a null or empty string.
     */
    public static DirectionsResult fromJson2(String json){
        Gson gson = new Gson();

        return gson.fromJson(json, DirectionsResult.class);
    }

    // The names below are the ones the ride screens call for the two conversions above.
    public static DirectionsResult parse(String json) {
        return fromJson2(json);
    }

    public static String format(DirectionsResult object) {
        return toJson2(object);
    }
}
