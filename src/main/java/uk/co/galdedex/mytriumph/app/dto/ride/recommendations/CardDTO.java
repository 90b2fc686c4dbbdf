/*
 * Models one recommendation card as Gson reads it from JSON: the actions a user can take, display
 * flags such as dismiss and sticky, ranking values, and a VisualsDTO with the content to show. It
 * holds no logic; each property is a plain getter/setter pair over an annotated field.
 */
package uk.co.galdedex.mytriumph.app.dto.ride.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CardDTO implements Serializable{
    /**
     * Null, not empty, when the JSON has no actions key. List order follows the array order and is
     * independent of each action's own order value.
     */
    @SerializedName("actions")
    @Expose
    private List<ActionDTO> actions = null;
    @SerializedName("allow_dismiss")
    @Expose
    private boolean allowDismiss;
    /**
     * Primitive, so a missing key gives 0. The same holds for priority and score (0) and for the
     * boolean flags (false).
     */
    @SerializedName("biker_id")
    @Expose
    private int bikerId;
    @SerializedName("card_id")
    @Expose
    private String cardId;
    /**
     * Dates are kept as the raw strings from the JSON; nothing here parses them or checks their
     * format.
     */
    @SerializedName("date_generated")
    @Expose
    private String dateGenerated;
    @SerializedName("date_published")
    @Expose
    private String datePublished;
    @SerializedName("item_type")
    @Expose
    private String itemType;
    @SerializedName("priority")
    @Expose
    private int priority;
    @SerializedName("score")
    @Expose
    private float score;
    @SerializedName("sticky")
    @Expose
    private boolean sticky;
    @SerializedName("visuals")
    @Expose
    private VisualsDTO visuals;

    public List<ActionDTO> getActions() {
        return actions;
    }

    public void setActions(List<ActionDTO> actions) {
        this.actions = actions;
    }

    public boolean isAllowDismiss() {
        return allowDismiss;
    }

    public void setAllowDismiss(boolean allowDismiss) {
        this.allowDismiss = allowDismiss;
    }

    public int getBikerId() {
        return bikerId;
    }

    public void setBikerId(int bikerId) {
        this.bikerId = bikerId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getDateGenerated() {
        return dateGenerated;
    }

    public void setDateGenerated(String dateGenerated) {
        this.dateGenerated = dateGenerated;
    }

    public String getDatePublished() {
        return datePublished;
    }

    public void setDatePublished(String datePublished) {
        this.datePublished = datePublished;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public VisualsDTO getVisuals() {
        return visuals;
    }

    public void setVisuals(VisualsDTO visuals) {
        this.visuals = visuals;
    }

}
