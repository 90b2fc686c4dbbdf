/*
 * Carries what the app keeps about one ride: title, description, dates as text and as Date,
 * counts, flags, ids, a start Source, an end Destination, a Waypoints list and several raw
 * response texts. The route travels as text in routeDetails: setRouteDetails(DirectionsResult)
 * stores DirectionsParser.format output, and getRouteInfoObject hands that text to
 * DirectionsParser.parse on every call, while mDirectionsResult holds a parsed result separately.
 * Source, Destination and the waypoint list are created up front, and the convenience setters
 * change them in place. Two rides are equal when riderName and the int rideID match.
 */
package uk.co.galdedex.mytriumph.app.dto.ride;

import com.google.directions.model.DirectionsResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.DirectionsParser;
import uk.co.galdedex.mytriumph.ride.RouteInfo;

/**
 * Java serialization writes the held Source, Destination and Waypoints, which implement
 * Serializable, together with the other non-transient fields.
 */
public class RideInformation implements Serializable {

    private String rideTitle = "";
    private String geoCodeWayPoints;
    /**
     * Defaults to Admin rather than null, and equals compares it, so an object that never had
     * setRiderName called still compares by this value.
     */
    private String riderName ="Admin";
    private String rideDescirption = "";
    private boolean roundTrip = false;
    /**
     * Created at construction so setSource(String, double, double) can write into it straight
     * away; setSource(Source) replaces the object instead.
     */
    private Source source = new Source();
    /**
     * Same pattern as source: setDestination(String, double, double) fills this object, while
     * setDestination(Destination) swaps it out.
     */
    private Destination destination = new Destination();
    /**
     * The same list instance for the object's whole life, because setWaypoints copies into it
     * rather than replacing it, so a list obtained from getWaypoints keeps seeing later updates.
     */
    private List<Waypoints> waypoints = new ArrayList<>();
    /**
     * journeyDate starts empty while stardate and enddate start null; the Date fields mStartDate
     * and mEndDate are stored separately and are not derived from these texts.
     */
    private String journeyDate = "";
    private String stardate;
    private String enddate;
    /**
     * Holds a parsed route independently of routeDetails; setting one does not update the other.
     */
    private DirectionsResult mDirectionsResult;
    private int type;
    private int status;
    private String imgUrl;
    private long days = 0;
    private String level = "";
    private double distance =0.0;
    private Date mStartDate;
    private Date mEndDate;
    private int members = 0;
    private String bikeType = "";
    private boolean admin = false;
    private String totaldistance = "";
    private int nofriends = 0;
    /**
     * Text form of the route; while it stays null, getRouteInfoObject returns null without calling
     * the parser.
     */
    private String routeDetails = null;
    /**
     * Starts at -1 rather than Java's default 0 until setRouteID supplies a value.
     */
    private int routeID = -1;
    /**
     * The int id used by equals; it is a separate field from the long rideId below, and setting
     * one leaves the other unchanged.
     */
    private int rideID;
    private String RideStatus;
    private int noOfUserJoin;
    private boolean isPublic,isPlnned;
    private String routeInfo;
    private int mBikerStaus, mAdminBikerID;
    /**
     * The long id, with its own getRideId and setRideId; neither equals nor toString uses it.
     */
    private long rideId;
    private String routejson;
    private String response = "", TimeStamp;
    /**
     * Marked transient, as is the via-points array below, so Java serialization skips both and
     * they read back as null.
     */
    private transient JSONObject mCreatedPlanRouteJson;
    private transient JSONArray mViaPointsPlanRouteArray;
    private String waypoint_response = "", tbt_route_response = "";
    /**
     * RouteInfo entries kept apart from the Waypoints list; the setter stores the caller's list
     * itself, so changes the caller makes to it later show through here.
     */
    private List<RouteInfo> mWayPoints;
    private boolean optionClicked;
    private String RideJson;

    public String getBikeType() {
        return bikeType;
    }

    public JSONObject getCreatedPlanRouteJson() {
        return mCreatedPlanRouteJson;
    }

    public long getDays() {
        return days;
    }

    public Destination getDestination() {
        return destination;
    }

    public double getDistance() {
        return  distance;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getGeoCodeWayPoints() {
        return geoCodeWayPoints;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public String getLevel() {
        return level;
    }

    public int getMembers() {
        return members;
    }

    public int getNoOfUserJoin() {
        return noOfUserJoin;
    }

    public int getNofriends() {
        return nofriends;
    }

    public String getResponse() {
        return response;
    }

    public String getRideDescirption() {
        return rideDescirption;
    }

    public int getRideID() {
        return rideID;
    }

    public long getRideId() {
        return rideId;
    }

    public String getRideJson() {
        return RideJson;
    }

    public String getRideStatus() {
        return RideStatus;
    }

    public String getRideTitle() {
        return rideTitle;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRouteDetails() {
        return routeDetails;
    }

    public int getRouteID() {
        return routeID;
    }

    public String getRouteInfo() {
        return routeInfo;
    }

    /**
     * Parses routeDetails afresh on every call instead of caching a result, so each call runs
     * DirectionsParser.parse again; with no details stored it returns null.
     */
    public DirectionsResult getRouteInfoObject()
    {
        return (routeDetails != null) ? DirectionsParser.parse(routeDetails) : null;
    }

    /**
     * The parameter shadows the field, so this parses only the text passed in and ignores the
     * stored routeDetails; a null argument gives null.
     */
    public DirectionsResult getRouteInfoObject(String routeDetails)
    {
        return (routeDetails != null) ? DirectionsParser.parse(routeDetails) : null;
    }

    public String getRoutejson() {
        return routejson;
    }

    public Source getSource() {
        return source;
    }

    public String getStardate() {
        return stardate;
    }

    public int getStatus() {
        return status;
    }

    public String getTbt_route_response() {
        return tbt_route_response;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public String getTotaldistance() {
        return totaldistance;
    }

    public int getType() {
        return type;
    }

    public JSONArray getViaPointsPlanRouteArray() {
        return mViaPointsPlanRouteArray;
    }

    public String getWaypoint_response() {
        return waypoint_response;
    }

    public List<Waypoints> getWaypoints() {
        return waypoints;
    }

    public int getmAdminBikerID() {
        return mAdminBikerID;
    }

    public int getmBikerStaus() {
        return mBikerStaus;
    }

    public DirectionsResult getmDirectionsResult() {
        return mDirectionsResult;
    }

    public Date getmEndDate() {
        return mEndDate;
    }

    public Date getmStartDate() {
        return mStartDate;
    }

    public List<RouteInfo> getmWayPoints() {
        return mWayPoints;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isOptionClicked() {
        return optionClicked;
    }

    public boolean isPlnned() {
        return isPlnned;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setBikeType(String bikeType) {
        this.bikeType = bikeType;
    }

    public void setCreatedPlanRouteJson(JSONObject JOBJ) {
        this.mCreatedPlanRouteJson = JOBJ;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    /**
     * Writes into the existing Destination rather than making a new one, so any other holder of
     * that same object sees the new place and coordinates; locality, provider, distance and short
     * address are left as they were.
     */
    public void setDestination(String dest, double lat, double lng) {
        this.destination.setDestPlace(dest);
        this.destination.setLatitude(lat);
        this.destination.setLongitude(lng);
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setGeoCodeWayPoints(String wp) {
        this.geoCodeWayPoints = wp;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public void setNoOfUserJoin(int noOfUserJoin) {
        this.noOfUserJoin = noOfUserJoin;
    }

    public void setNofriends(int nofriends) {
        this.nofriends = nofriends;
    }

    public void setOptionClicked(boolean optionClicked) {
        this.optionClicked = optionClicked;
    }

    public void setPlnned(boolean plnned) {
        isPlnned = plnned;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setRideDescirption(String rideDescirption) {
        this.rideDescirption = rideDescirption;
    }

    public void setRideID(int rideID) {
        this.rideID = rideID;
    }

    public void setRideId(long rideId) {
        this.rideId = rideId;
    }

    public void setRideJson(String rideJson) {
        RideJson = rideJson;
    }

    public void setRideStatus(String rideStatus) {
        RideStatus = rideStatus;
    }

    public void setRideTitle(String rideTitle) {
        this.rideTitle = rideTitle;
    }

    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    /**
     * Stores the text as given; setRouteDetailsString below has the same effect.
     */
    public void setRouteDetails(String routeDetails) {
        this.routeDetails = routeDetails;
    }

    /**
     * Converts the result to text with DirectionsParser.format before storing it, so
     * getRouteInfoObject later parses that text; mDirectionsResult is not touched.
     */
    public void setRouteDetails(DirectionsResult mRouteInfoObject) {
        this.routeDetails = DirectionsParser.format(mRouteInfoObject);
    }

    public void setRouteDetailsString(String routeDetails) {
        this.routeDetails = routeDetails;
    }

    public void setRouteID(int routeID) {
        this.routeID = routeID;
    }

    public void setRouteInfo(String routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setRoutejson(String routejson) {
        this.routejson = routejson;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * Like the three-argument setDestination, this fills the current Source in place; its
     * locality, provider, short address and other fields stay as they were.
     */
    public void setSource(String source, double lat, double lng) {
        this.source.setSourcePlace(source);
        this.source.setLatitude(lat);
        this.source.setLongitude(lng);
    }

    public void setStardate(String stardate)
    {
        this.stardate = stardate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTbt_route_response(String tbt_route_response) {
        this.tbt_route_response = tbt_route_response;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public void setTotaldistance(String totaldistance) {
        this.totaldistance = totaldistance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViaPointsPlanRouteArray(JSONArray viaPointsPlanRouteArray) {
        this.mViaPointsPlanRouteArray = viaPointsPlanRouteArray;
    }

    public void setWaypoint_response(String waypoint_response) {
        this.waypoint_response = waypoint_response;
    }

    /**
     * Copies the given entries into the held list instead of keeping the caller's list, so later
     * changes to the argument do not show up here.
     */
    public void setWaypoints(List<Waypoints> waypoints) {
        // Cleared first so the call replaces the contents rather than appending; with a null
        // argument the list is simply left empty.
        this.waypoints.clear();
        if(waypoints!= null) {
            this.waypoints.addAll(waypoints);
        }
    }

    public void setmAdminBikerID(int mAdminBikerID) {
        this.mAdminBikerID = mAdminBikerID;
    }

    public void setmBikerStaus(int mBikerStaus) {
        this.mBikerStaus = mBikerStaus;
    }

    public void setmDirectionsResult(DirectionsResult mDirectionsResult) {
        this.mDirectionsResult = mDirectionsResult;
    }

    public void setmEndDate(Date mEndDate) {
        this.mEndDate = mEndDate;
    }

    public void setmStartDate(Date mStartDate) {
        this.mStartDate = mStartDate;
    }

    public void setmWayPoints(List<RouteInfo> mWayPoints) {
        this.mWayPoints = mWayPoints;
    }

    /**
     * Covers most fields but not the long rideId, RideStatus, mAdminBikerID, TimeStamp, the
     * transient JSON fields, waypoint_response, tbt_route_response, mWayPoints, optionClicked or
     * RideJson. Source and Destination print through their own JSON-like toString, while each
     * Waypoints entry prints in the default Object form because that class does not override
     * toString.
     */
    @Override
    public String toString() {
        return "RideInformation{" +
                "rideTitle='" + rideTitle + '\'' +
                ", geoCodeWayPoints='" + geoCodeWayPoints + '\'' +
                ", riderName='" + riderName + '\'' +
                ", rideDescirption='" + rideDescirption + '\'' +
                ", roundTrip=" + roundTrip +
                ", source=" + source +
                ", destination=" + destination +
                ", waypoints=" + waypoints +
                ", journeyDate='" + journeyDate + '\'' +
                ", stardate='" + stardate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", mDirectionsResult=" + mDirectionsResult +
                ", type=" + type +
                ", status=" + status +
                ", imgUrl='" + imgUrl + '\'' +
                ", days=" + days +
                ", level='" + level + '\'' +
                ", distance=" + distance +
                ", mStartDate=" + mStartDate +
                ", mEndDate=" + mEndDate +
                ", members=" + members +
                ", bikeType='" + bikeType + '\'' +
                ", admin=" + admin +
                ", totaldistance='" + totaldistance + '\'' +
                ", nofriends=" + nofriends +
                ", routeDetails='" + routeDetails + '\'' +
                ", routeID=" + routeID +
                ", rideID=" + rideID +
                ", noOfUserJoin=" + noOfUserJoin +
                ", isPublic=" + isPublic +
                ", isPlnned=" + isPlnned +
                ", routeInfo='" + routeInfo + '\'' +
                ", mBikerStaus=" + mBikerStaus +
                ", routejson='" + routejson + '\'' +
                ", response='" + response + '\'' +
                '}';
    }

    /**
     * Equality rests on riderName and the int rideID only; title, dates, route and the long rideId
     * play no part. For example, two objects both with rider Admin and rideID 12 are equal even if
     * every other field differs, while rideID 12 against 13 is not.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof RideInformation)
        {
            RideInformation mRideInfo = (RideInformation) obj;
            if(mRideInfo!= null)
            {
                if(riderName.equals(mRideInfo.riderName) && (rideID == mRideInfo.rideID))
                {
                    return  true;
                }
            }
        }
        return false;
    }

}
