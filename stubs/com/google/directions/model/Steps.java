// Stand-in for com.google.directions.model (not a published library): Gson model of the Google Directions JSON.
package com.google.directions.model;

// The fields without getters carry the step through the route the planner stores for navigation.
public class Steps {
    private Distance distance;
    private Duration duration;
    private Location start_location;
    private Location end_location;
    private String html_instructions;
    private String maneuver;
    private Polyline polyline;

    public Polyline getPolyline() { return polyline; }
}
