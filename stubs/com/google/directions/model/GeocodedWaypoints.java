// Stand-in for com.google.directions.model (not a published library): Gson model of the Google Directions JSON.
package com.google.directions.model;

import java.util.List;

public class GeocodedWaypoints {
    private String geocoder_status;
    private String place_id;
    private List<String> types;
}
