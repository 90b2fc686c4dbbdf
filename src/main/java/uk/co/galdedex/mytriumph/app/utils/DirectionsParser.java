package uk.co.galdedex.mytriumph.app.utils;

import com.google.directions.model.DirectionsResult;
import com.google.gson.Gson;

public class DirectionsParser {

    public static String toJson2(DirectionsResult object){
        Gson gson = new Gson();
        String json = gson.toJson(object);
        System.out.println(json);
        return json;
    }

    public static DirectionsResult fromJson2(String json){
        Gson gson = new Gson();

        return gson.fromJson(json, DirectionsResult.class);
    }
}
