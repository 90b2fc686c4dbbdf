/*
 * Holds one action attached to a recommendation card. Gson maps it to and from JSON using the
 * snake_case keys in the annotations, and it has no logic beyond getters and setters.
 */
package uk.co.galdedex.mytriumph.app.dto.ride.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionDTO implements Serializable {
    @SerializedName("action_data")
    @Expose
    private ActionDataDTO actionData;
    @SerializedName("action_type")
    @Expose
    private String actionType;
    /**
     * Primitive, so a missing emphasize key leaves false; order likewise defaults to 0 and
     * tonedown to false.
     */
    @SerializedName("emphasize")
    @Expose
    private boolean emphasize;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("order")
    @Expose
    private int order;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("tonedown")
    @Expose
    private boolean tonedown;

    public ActionDataDTO getActionData() {
        return actionData;
    }

    public void setActionData(ActionDataDTO actionData) {
        this.actionData = actionData;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public boolean isEmphasize() {
        return emphasize;
    }

    public void setEmphasize(boolean emphasize) {
        this.emphasize = emphasize;
    }

    @SerializedName("via_points")
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTonedown() {
        return tonedown;
    }

    public void setTonedown(boolean tonedown) {
        this.tonedown = tonedown;
    }

}
