// Stand-in for com.google.directions.model (not a published library): Gson model of the Google Directions JSON.
package com.google.directions.model;

public class Location {
    private Double lat;
    private Double lng;

    public Double getLat() { return lat; }
    public Double getLng() { return lng; }
}
