/*
 * Gson model of a single alert entry with an id, short name, category, priority and date added,
 * each mapped from the snake_case key in @SerializedName. Id and priority are boxed Integers, so a
 * missing or null JSON value leaves them null, and unboxing that into an int throws. Unlike the
 * other alert models here, it is not Serializable.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudAlert
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("short_name")
    @Expose
    private String shortName;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("priority")
    @Expose
    private Integer priority;
    @SerializedName("date_added")
    @Expose
    private String dateAdded;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

}
