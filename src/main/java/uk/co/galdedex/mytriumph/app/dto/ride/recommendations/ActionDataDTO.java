/*
 * Carries the route endpoints and via points that belong to an action, bound by Gson to the
 * destination, source and via_points keys, with plain accessors only.
 */
package uk.co.galdedex.mytriumph.app.dto.ride.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ActionDataDTO implements Serializable {
    @SerializedName("destination")
    @Expose
    private DestinationDTO destination;
    @SerializedName("source")
    @Expose
    private SourceDTO source;
    /**
     * Elements are typed Object, so Gson fills them with its generic forms (maps, lists, doubles,
     * strings) rather than a specific DTO. The list stays null, not empty, when the key is absent.
     */
    @SerializedName("via_points")
    @Expose
    private List<Object> viapoints = null;

    public DestinationDTO getDestination() {
        return destination;
    }

    public void setDestination(DestinationDTO destination) {
        this.destination = destination;
    }

    public SourceDTO getSource() {
        return source;
    }

    public void setSource(SourceDTO source) {
        this.source = source;
    }

    public List<Object> getViapoints() {
        return viapoints;
    }

    public void setViapoints(List<Object> viapoints) {
        this.viapoints = viapoints;
    }

}
