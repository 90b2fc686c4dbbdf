/*
 * Holds one planned waypoint: its id, name, poi_id, owning ride_id, route_order, date added, a
 * GeoPoint location, and lists of categories and types. Every field sits behind a plain getter and
 * setter with no checks. All ids and the order are kept as strings.
 */
package uk.co.galdedex.mytriumph.app.maximus_database.data_model;

public class PlannedWaypointsORM {
    /**
     * The setter stores the caller's array and the getter hands back that same array, so a change
     * made through either reference shows in this object.
     */
    private String[] categories;

    private String date_added;

    private String id;

    private GeoPoint location;

    private String name;

    private String poi_id;

    private String ride_id;

    /**
     * Held as text, so comparing two values as strings puts "10" before "9" unless they are parsed
     * first.
     */
    private String route_order;

    private String[] types;

    public String[] getCategories() {
        return categories;
    }

    public String getDate_added() { return date_added; }

    public String getId() {
        return id;
    }

    public GeoPoint getLocation() { return location; }

    public String getName() { return name; }

    public String getPoi_id() { return poi_id; }

    public String getRide_id() { return ride_id; }

    public String getRoute_order() { return route_order; }

    public String[] getTypes() { return types; }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public void setDate_added(String date_added) { this.date_added = date_added; }

    public void setId(String id) { this.id = id; }

    public void setLocation(GeoPoint location) { this.location = location; }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoi_id(String poi_id) { this.poi_id = poi_id; }

    public void setRide_id(String ride_id) { this.ride_id = ride_id; }

    public void setRoute_order(String route_order) { this.route_order = route_order; }

    public void setTypes(String[] types) {
        this.types = types;
    }

    @Override
    public String toString() {
        // The arrays print in Object's default form, a type tag and hash, not their elements.
        // location prints the same way, since GeoPoint has no toString.
        return "ClassPojo [id = "+id+", date_added = "+date_added+", location = "+location+", name = "+name+", categories = "+categories+", types = "+types+", route_order = "+route_order+", poi_id = "+poi_id+", ride_id = "+ride_id+"]";
    }
}
