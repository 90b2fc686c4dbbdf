/*
 * Holds a finished ride's summary for a timeline: ids, status, title, start and finish text,
 * completion time, total distance, top and average speed, text forms of time, distance and speed,
 * a badge link and a list of StickerGroup. It implements Android's Parcelable so it can be passed
 * in a Parcel: writeToParcel writes fifteen values, and the private Parcel constructor, reached
 * through CREATOR, reads them back in the same order. The sticker list is not part of that
 * exchange.
 */
package uk.co.galdedex.mytriumph.app.dto.ride;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galdedex.mytriumph.fragments.achievements.StickerGroup;

public class TimelineDetails implements Parcelable
{
    private int biker_id = 0;
    private int ride_id = 0;
    private int ride_admin_biker_id = 0;
    private int ride_status = 0;
    private String rideTitle = "";
    private String rideStartDate = "";
    private String rideFinishDate = "";
    private long rideCompletionTime;
    private double rideTotalDistance = 0.0;
    private double topSpeed = 0.0;
    private String rideTimeHMS = "";
    private String rideDistanceKM = "";
    private String rideSpeedKMPH = "";
    private String honourdBadgeURL = "";
    private double avgSpeed = 0.0;
    /**
     * Not written to or read from a Parcel, so an object rebuilt through CREATOR always has this
     * list null.
     */
    private List<StickerGroup> mimgurlList;

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects;
     * createFromParcel delegates to the private constructor, and newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<TimelineDetails> CREATOR = new Creator<TimelineDetails>() {
        @Override
        public TimelineDetails createFromParcel(Parcel in) {
            return new TimelineDetails(in);
        }

        @Override
        public TimelineDetails[] newArray(int size) {
            return new TimelineDetails[size];
        }
    };

    /**
     * Needed for ordinary construction because the only other constructor is private and reads a
     * Parcel; fields keep their declared defaults of zero or empty text, and the sticker list
     * starts null.
     */
    public TimelineDetails() { }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public int getBiker_id() {
        return biker_id;
    }

    public String getHonourdBadgeURL() {
        return honourdBadgeURL;
    }

    public List<StickerGroup> getMimgurlList() {
        return mimgurlList;
    }

    public long getRideCompletionTime() {
        return rideCompletionTime;
    }

    public String getRideDistanceKM() {
        return rideDistanceKM;
    }

    public String getRideFinishDate() {
        return rideFinishDate;
    }

    public String getRideSpeedKMPH() {
        return rideSpeedKMPH;
    }

    public String getRideStartDate() {
        return rideStartDate;
    }

    public String getRideTimeHMS() {
        return rideTimeHMS;
    }

    public String getRideTitle() {
        return rideTitle;
    }

    public double getRideTotalDistance() {
        return rideTotalDistance;
    }

    public int getRide_admin_biker_id() {
        return ride_admin_biker_id;
    }

    public int getRide_id() {
        return ride_id;
    }

    public int getRide_status() {
        return ride_status;
    }

    public double getTopSpeed() {
        return topSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setBiker_id(int biker_id) {
        this.biker_id = biker_id;
    }

    public void setHonourdBadgeURL(String honourdBadgeURL) {
        this.honourdBadgeURL = honourdBadgeURL;
    }

    public void setMimgurlList(List<StickerGroup> mimgurlList) {
        this.mimgurlList = mimgurlList;
    }

    public void setRideCompletionTime(long rideCompletionTime) {
        this.rideCompletionTime = rideCompletionTime;
    }

    public void setRideDistanceKM(String rideDistanceKM) {
        this.rideDistanceKM = rideDistanceKM;
    }

    public void setRideFinishDate(String rideFinishDate) {
        this.rideFinishDate = rideFinishDate;
    }

    public void setRideSpeedKMPH(String rideSpeedKMPH) {
        this.rideSpeedKMPH = rideSpeedKMPH;
    }

    public void setRideStartDate(String rideStartDate) {
        this.rideStartDate = rideStartDate;
    }

    public void setRideTimeHMS(String rideTimeHMS) {
        this.rideTimeHMS = rideTimeHMS;
    }

    public void setRideTitle(String rideTitle) {
        this.rideTitle = rideTitle;
    }

    public void setRideTotalDistance(double rideTotalDistance) {
        this.rideTotalDistance = rideTotalDistance;
    }

    public void setRide_admin_biker_id(int ride_admin_biker_id) {
        this.ride_admin_biker_id = ride_admin_biker_id;
    }

    public void setRide_id(int ride_id) {
        this.ride_id = ride_id;
    }

    public void setRide_status(int ride_status) {
        this.ride_status = ride_status;
    }

    public void setTopSpeed(double topSpeed) {
        this.topSpeed = topSpeed;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, which differs from the field
     * declarations because ride_id comes before biker_id. Parcel data carries no names, so adding,
     * removing or reordering a field on one side without the other shifts every later read, for
     * example making biker_id receive the ride id.
     */
    private TimelineDetails(Parcel in)
    {
        ride_id = in.readInt();
        biker_id = in.readInt();
        ride_admin_biker_id = in.readInt();
        ride_status = in.readInt();
        // readString returns null when null was written, so a title set to null comes back null,
        // not the empty default.
        rideTitle = in.readString();
        rideStartDate = in.readString();
        rideFinishDate = in.readString();
        rideCompletionTime = in.readLong();
        rideTotalDistance = in.readDouble();
        topSpeed = in.readDouble();
        rideTimeHMS = in.readString();
        rideDistanceKM = in.readString();
        rideSpeedKMPH = in.readString();
        honourdBadgeURL = in.readString();
        avgSpeed = in.readDouble();
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four ints, three strings, a long, two doubles, four strings and a final double,
     * fifteen values in all; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(ride_id);
        dest.writeInt(biker_id);
        dest.writeInt(ride_admin_biker_id);
        dest.writeInt(ride_status);
        dest.writeString(rideTitle);
        dest.writeString(rideStartDate);
        dest.writeString(rideFinishDate);
        dest.writeLong(rideCompletionTime);
        dest.writeDouble(rideTotalDistance);
        dest.writeDouble(topSpeed);
        dest.writeString(rideTimeHMS);
        dest.writeString(rideDistanceKM);
        dest.writeString(rideSpeedKMPH);
        dest.writeString(honourdBadgeURL);
        dest.writeDouble(avgSpeed);
    }
}
