/*
 * Each field is a wrapper or object type that stays null until its setter runs, and Gson skips
 * null fields by default. The setters take primitives, so a field once set can't be cleared back
 * to null. Keys use the backend's snake case; for example, publicRide goes out as "public_ride".
 */
package uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Body of the create and update ride requests (POST and PUT API:/rides). Fields left unset are not sent, so an update carries only what changed.
 */
public class RideDTO {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("route")
    private String route;

    @SerializedName("distance")
    private Integer distance;

    @SerializedName("type")
    private Integer type;

    /**
     * A false still counts: setPlanned(false) sends "planned":false, while never calling the
     * setter leaves the key out.
     */
    @SerializedName("planned")
    private Boolean planned;

    @SerializedName("public_ride")
    private Boolean publicRide;

    @SerializedName("round_trip")
    private Boolean roundTrip;

    /**
     * Sent exactly as given; no date format is applied or checked here.
     */
    @SerializedName("start_date")
    private String startDate;

    @SerializedName("finish_date")
    private String finishDate;

    @SerializedName("start_location")
    private StartLocation startLocation;

    @SerializedName("end_location")
    private EndLocation endLocation;

    /**
     * Holds the caller's list itself, so edits made to that list before serialising show up in the
     * body.
     */
    @SerializedName("viapoints")
    private List<Viapoint> viapoints;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlanned(boolean planned) {
        this.planned = planned;
    }

    public void setPublicRide(boolean publicRide) {
        this.publicRide = publicRide;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setStartLocation(StartLocation startLocation) {
        this.startLocation = startLocation;
    }

    public void setEndLocation(EndLocation endLocation) {
        this.endLocation = endLocation;
    }

    public void setViapoints(List<Viapoint> viapoints) {
        this.viapoints = viapoints;
    }

}
