// Stand-in for com.google.directions.model (not a published library): Gson model of the Google Directions JSON.
package com.google.directions.model;

import java.util.List;

public class Legs {
    private Distance distance;
    private Duration duration;
    private String start_address;
    private String end_address;
    private Location end_location;
    private Location start_location;
    private List<Steps> steps;

    public Distance getDistance() { return distance; }
    public Duration getDuration() { return duration; }
    public String getEnd_address() { return end_address; }
    public Location getEnd_location() { return end_location; }
    public Location getStart_location() { return start_location; }
    public List<Steps> getSteps() { return steps; }
}
