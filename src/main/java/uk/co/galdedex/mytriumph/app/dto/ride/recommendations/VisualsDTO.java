/*
 * Carries the display content of a recommendation card: text, start and end place names, image
 * entries, and nested distance and duration objects, all mapped by Gson from snake_case keys. It
 * only has getters and setters; nothing is derived or validated.
 */
package uk.co.galdedex.mytriumph.app.dto.ride.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VisualsDTO implements Serializable {
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("distance")
    @Expose
    private DistanceDTO distance;
    @SerializedName("duration")
    @Expose
    private DurationDTO duration;
    /**
     * Start and end locations are plain strings here, not coordinates.
     */
    @SerializedName("end_location")
    @Expose
    private String endLocation;
    /**
     * Null when the key is absent. The strings are stored exactly as received, with no check on
     * their content.
     */
    @SerializedName("image")
    @Expose
    private List<String> image = null;
    @SerializedName("start_location")
    @Expose
    private String startLocation;
    @SerializedName("title")
    @Expose
    private String title;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DistanceDTO getDistance() {
        return distance;
    }

    public void setDistance(DistanceDTO distance) {
        this.distance = distance;
    }

    public DurationDTO getDuration() {
        return duration;
    }

    public void setDuration(DurationDTO duration) {
        this.duration = duration;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
