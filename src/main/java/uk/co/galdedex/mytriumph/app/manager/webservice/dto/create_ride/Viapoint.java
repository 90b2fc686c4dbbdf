package uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A stop of a ride as the backend stores it in way_points.
 */
public class Viapoint {

    @SerializedName("name")
    private String name;

    @SerializedName("poi_id")
    private String poiId;

    @SerializedName("date_added")
    private String dateAdded;

    @SerializedName("location")
    private Coordinates2 location;

    @SerializedName("categories")
    private List<String> categories;

    @SerializedName("types")
    private List<String> types;

    @SerializedName("route_order")
    private Integer routeOrder;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Coordinates2 getLocation() {
        return location;
    }

    public void setLocation(Coordinates2 location) {
        this.location = location;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public void setRouteOrder(int routeOrder) {
        this.routeOrder = routeOrder;
    }

    /**
     * The stop as the backend's JSON: the ride requests put the list of stops into their JSON
     * body, which writes it out by its text.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
