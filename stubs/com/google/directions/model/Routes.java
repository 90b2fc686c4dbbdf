// Stand-in for com.google.directions.model (not a published library): Gson model of the Google Directions JSON.
package com.google.directions.model;

import java.util.List;

public class Routes {
    private Bounds bounds;
    private List<Legs> legs;
    private OverviewPolyline overview_polyline;

    public Bounds getBounds() { return bounds; }
    public List<Legs> getLegs() { return legs; }
    public OverviewPolyline getOverview_polyline() { return overview_polyline; }
}
