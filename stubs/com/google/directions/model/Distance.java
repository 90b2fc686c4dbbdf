// Stand-in for com.google.directions.model (not a published library): Gson model of the Google Directions JSON.
package com.google.directions.model;

public class Distance {
    private String text;
    private Long value;

    public String getText() { return text; }
    public Long getValue() { return value; }
}
