// Stand-in for com.google.directions.model (not a published library): Gson model of the Google Directions JSON.
package com.google.directions.model;

public class Bounds {
    private Location northeast;
    private Location southwest;
}
