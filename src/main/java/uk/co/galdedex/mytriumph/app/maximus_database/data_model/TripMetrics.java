/*
 * Holds summary values for one trip: distance, average speed and elevation as doubles, and notes,
 * description and title as text. Values go in through setters and come out through getters, with
 * no units fixed, no range checks and no defaults beyond Java's 0.0 and null.
 */
package uk.co.galdedex.mytriumph.app.maximus_database.data_model;

public class TripMetrics {
    /**
     * An unset double reads back as 0.0, so a distance of zero cannot be told apart from one never
     * set.
     */
    private double distance;
    private double averageSpeed;
    private double elevation;
    private String notes;

    /**
     * description and title stay null until set, so callers reading them should allow for null.
     */
    private String description;
    private String title;

    public void setCalories(double calories) {
    }

    public void setPower(double power) {
    }

    public void setTemperature(double temperature) {
    }

    public void setMinAltitude(double minAltitude) {
    }

    public void setMaxAltitude(double maxAltitude) {
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setHeartRate(double heartRate) {
    }

    public void setUnit(String unit) {
    }

    public void setLabel(String label) {
    }

    public void setWeather(String weather) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
    }

    public void setLapCount(int lapCount) {

    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setComment(String comment) {
    }

    public double getDistance() {
        return distance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public double getElevation() {
        return elevation;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }
}
