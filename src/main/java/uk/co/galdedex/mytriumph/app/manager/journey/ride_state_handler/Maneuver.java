/*
 * Holds the state of one navigation step as a mutable Serializable value. It covers the current
 * maneuver and, when mIsNextManeuverAvailable is true, the one after it, plus exit numbers,
 * bearings, winding-road data and remaining leg and journey figures. It is filled whole by one of
 * the three setManeuver overloads, changed field by field through the setters, or reset by
 * clearManeuver; no member touches anything outside the instance. Exit numbers, bearings, leg
 * figures and significance start at -1. Each setManeuver overload forces the next-step bearing to
 * -1 whenever no next maneuver is available.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler;

import java.io.Serializable;

public class Maneuver implements Serializable {


    /**
     * Navigation state and step progress type are plain int codes supplied by the caller. Both are
     * 0 on a new instance, while clearManeuver sets the progress type to -1.
     */
    private int mNavigationState = 0;
    private int mStepProgressType = 0;
    /**
     * Strings start empty rather than null, but the setters store whatever they are given, null
     * included.
     */
    private String mManeuverType = "";
    private long mManeuverDistance = 0;
    private double mManeuverLat = 0.0;
    private double mManeuverLng = 0.0;
    private String mManeuverStreetName = "";
    private boolean mIsNextManeuverAvailable = false;
    private String mNextManeuverType = "";
    private long mNextManeuverDistance = 0;
    private double mNextManeuverLat = 0;
    private double mNextmaneuverLng = 0;
    private String mNextManeuverStreetName = "";
    /**
     * Exit numbers and bearings are shorts whose starting and cleared value is -1.
     */
    private short mCurrentStepExitNumber = -1;
    private short mNextStepExitNumber = -1;
    private double mHeadingAngle = 0.0;
    private short mStepExitBearing = -1;
    private short mNextStepExitBearing = -1;
    private boolean mIsLastStepOFJourney = false;
    private boolean mIsLastStepOFStop = false;
    /**
     * The winding-road fields start false and 0. The second long setManeuver overload and their
     * own setters write them; clearManeuver and the copying setManeuver leave them as they are.
     */
    private boolean isWindingRoad;
    private int windingRoadTurnId;
    /**
     * Unlike the other fields these are package-private. They start at -1 and, like the
     * winding-road fields, keep their values through clearManeuver and the copying setManeuver.
     */
    long legRemainingDistance = -1;
    long legRemainingTime = -1;

    /**
     * The journey totals start and clear to 0; significance starts and clears to -1.
     */
    private int destinationPlacement = 0;
    private long journeyRemainingDist = 0l;
    private long journeyRemainingTime = 0l;
    private int maneuverSignificance = -1;

    /**
     * Resets the maneuver, next-maneuver, exit, bearing, journey and significance fields, with the
     * progress type set to -1. It keeps isWindingRoad, windingRoadTurnId and both leg fields, so a
     * caller reusing an instance has to reset those separately.
     */
    public void clearManeuver() {
        this.mNavigationState = 0;
        this.mStepProgressType = -1;
        this.mManeuverType = "";
        this.mManeuverDistance = 0l;
        this.mManeuverLat = 0;
        this.mManeuverLng = 0;
        this.mManeuverStreetName = "";
        this.mIsNextManeuverAvailable = false;
        this.mNextManeuverType = "";
        this.mNextManeuverDistance = 0l;
        this.mNextManeuverLat = 0;
        this.mNextmaneuverLng = 0;
        this.mNextManeuverStreetName = "";
        this.mCurrentStepExitNumber = -1;
        this.mNextStepExitNumber = -1;
        this.mHeadingAngle = 0;
        this.mStepExitBearing = -1;
        this.mNextStepExitBearing = -1;
        this.mIsLastStepOFJourney = false;
        this.mIsLastStepOFStop = false;
        this.destinationPlacement = 0;
        this.journeyRemainingDist = 0;
        this.journeyRemainingTime = 0;
        this.maneuverSignificance = -1;

    }

    /**
     * Copies field by field through route's getters, so route must not be null. The winding-road
     * and leg fields are not copied and keep this instance's own values.
     */
    public void setManeuver(Maneuver route) {
        this.mNavigationState = route.getmNavigationState();
        this.mStepProgressType = route.getmStepProgressType();
        this.mManeuverType = route.getmManeuverType();
        this.mManeuverDistance = route.getmManeuverDistance();
        this.mManeuverLat = route.getmManeuverLat();
        this.mManeuverLng = route.getmManeuverLng();
        this.mManeuverStreetName = route.getmManeuverStreetName();
        this.mIsNextManeuverAvailable = route.ismIsNextManeuverAvailable();
        this.mNextManeuverType = route.getmNextManeuverType();
        this.mNextManeuverDistance = route.getmNextManeuverDistance();
        this.mNextManeuverLat = route.getmNextManeuverLat();
        this.mNextmaneuverLng = route.getmNextmaneuverLng();
        this.mNextManeuverStreetName = route.getmNextManeuverStreetName();
        this.mCurrentStepExitNumber = route.getmCurrentStepExitNumber();
        this.mNextStepExitNumber = route.getmNextStepExitNumber();
        this.mHeadingAngle = route.getmHeadingAngle();
        this.mStepExitBearing = route.getmStepExitBearing();
        // mIsNextManeuverAvailable was just copied from route. If route has no next maneuver but a
        // next bearing of 90, this copy stores -1.
        if (mIsNextManeuverAvailable)
            this.mNextStepExitBearing = route.getmNextStepExitBearing();
        else
            this.mNextStepExitBearing = -1;
        this.mIsLastStepOFJourney = route.ismIsLastStepOFJourney();
        this.mIsLastStepOFStop = route.ismIsLastStepOFStop();

        this.destinationPlacement = route.getDestinationPlacement();
        this.journeyRemainingDist = route.getJourneyRemainingDist();
        this.journeyRemainingTime = route.getJourneyRemainingTime();
        this.maneuverSignificance = route.getManeuverSignificance();
    }

    /**
     * Bulk setter for the current step, the optional next step and the journey figures in one
     * call; it writes neither windingRoadTurnId nor the two leg fields.
     */
    public void setManeuver(int mNavigationState, int mStepProgressType, String mManeuverType, long mManeuverDistance, double mManeuverLat,
                            double mManeuverLng, String mManeuverStreetName, boolean mIsNextManeuverAvailable, String mNextManeuverType,
                            long mNextManeuverDistance, double mNextManeuverLat, double mNextmaneuverLng, String mNextManeuverStreetName, short mCurrentStepExitNumber,
                            short mNextStepExitNumber, double mHeadingAngle, short mStepExitBearing, short mNextStepExitBearing,
                            boolean mIsLastStepOFJourney, boolean mIsLastStepOFStop,
                            int windingRoadDistance, int windingRoadCategory, int legDepartTime, int destinationPlacement, long journeyRemainingDist,
                            long journeyRemainingTime, int maneuverSignificance) {
        this.mNavigationState = mNavigationState;
        this.mStepProgressType = mStepProgressType;
        this.mManeuverType = mManeuverType;
        this.mManeuverDistance = mManeuverDistance;
        this.mManeuverLat = mManeuverLat;
        this.mManeuverLng = mManeuverLng;
        this.mManeuverStreetName = mManeuverStreetName;
        this.mIsNextManeuverAvailable = mIsNextManeuverAvailable;
        this.mNextManeuverType = mNextManeuverType;
        this.mNextManeuverDistance = mNextManeuverDistance;
        this.mNextManeuverLat = mNextManeuverLat;
        this.mNextmaneuverLng = mNextmaneuverLng;
        this.mNextManeuverStreetName = mNextManeuverStreetName;
        this.mCurrentStepExitNumber = mCurrentStepExitNumber;
        this.mNextStepExitNumber = mNextStepExitNumber;
        this.mHeadingAngle = mHeadingAngle;
        this.mStepExitBearing = mStepExitBearing;
        // this overload takes no winding-road flag, so the field keeps its value
        this.isWindingRoad = isWindingRoad;
        // Same rule as in the copy: a bearing of 45 with mIsNextManeuverAvailable false is stored
        // as -1.
        if (mIsNextManeuverAvailable)
            this.mNextStepExitBearing = mNextStepExitBearing;
        else
            this.mNextStepExitBearing = -1;
        this.mIsLastStepOFJourney = mIsLastStepOFJourney;
        this.mIsLastStepOFStop = mIsLastStepOFStop;

        this.destinationPlacement = destinationPlacement;
        this.journeyRemainingDist = journeyRemainingDist;
        this.journeyRemainingTime = journeyRemainingTime;
        this.maneuverSignificance = maneuverSignificance;

    }

    /**
     * The full bulk setter, and the only setManeuver overload that stores the winding-road flag,
     * the turn id and the two leg figures.
     */
    public void setManeuver(int mNavigationState, int mStepProgressType, String mManeuverType, long mManeuverDistance, double mManeuverLat,
                            double mManeuverLng, String mManeuverStreetName, boolean mIsNextManeuverAvailable, String mNextManeuverType,
                            long mNextManeuverDistance, double mNextManeuverLat, double mNextmaneuverLng, String mNextManeuverStreetName, short mCurrentStepExitNumber,
                            short mNextStepExitNumber, double mHeadingAngle, short mStepExitBearing, short mNextStepExitBearing,
                            boolean mIsLastStepOFJourney, boolean mIsLastStepOFStop,
                            boolean isWindingRoad, int windingRoadTurnId, long legRemainingDistance, long legRemainingTime, int destinationPlacement, long journeyRemainingDist,
                            long journeyRemainingTime, int maneuverSignificance) {
        this.mNavigationState = mNavigationState;
        this.mStepProgressType = mStepProgressType;
        this.mManeuverType = mManeuverType;
        this.mManeuverDistance = mManeuverDistance;
        this.mManeuverLat = mManeuverLat;
        this.mManeuverLng = mManeuverLng;
        this.mManeuverStreetName = mManeuverStreetName;
        this.mIsNextManeuverAvailable = mIsNextManeuverAvailable;
        this.mNextManeuverType = mNextManeuverType;
        this.mNextManeuverDistance = mNextManeuverDistance;
        this.mNextManeuverLat = mNextManeuverLat;
        this.mNextmaneuverLng = mNextmaneuverLng;
        this.mNextManeuverStreetName = mNextManeuverStreetName;
        this.mCurrentStepExitNumber = mCurrentStepExitNumber;
        this.mNextStepExitNumber = mNextStepExitNumber;
        this.mHeadingAngle = mHeadingAngle;
        this.mStepExitBearing = mStepExitBearing;
        if (mIsNextManeuverAvailable)
            this.mNextStepExitBearing = mNextStepExitBearing;
        else
            this.mNextStepExitBearing = -1;
        this.mIsLastStepOFJourney = mIsLastStepOFJourney;

        this.mIsLastStepOFStop = mIsLastStepOFStop;

        this.isWindingRoad = isWindingRoad;
        this.windingRoadTurnId = windingRoadTurnId;
        this.legRemainingDistance = legRemainingDistance;
        this.legRemainingTime = legRemainingTime;
        this.destinationPlacement = destinationPlacement;
        this.journeyRemainingDist = journeyRemainingDist;
        this.journeyRemainingTime = journeyRemainingTime;
        this.maneuverSignificance = maneuverSignificance;

    }

    public boolean isWindingRoad() {
        return isWindingRoad;
    }

    /**
     * Besides this setter, only the second long setManeuver overload gives the flag a new value.
     */
    public void setWindingRoad(boolean windingRoad) {
        isWindingRoad = windingRoad;
    }

    /**
     * There is no single setter for the navigation state; only the setManeuver overloads and
     * clearManeuver change it.
     */
    public int getmNavigationState() {
        return mNavigationState;
    }

    public int getmStepProgressType() {
        return mStepProgressType;
    }

    public void setmStepProgressType(int mStepProgressType) {
        this.mStepProgressType = mStepProgressType;
    }

    /**
     * Maneuver type, distance, coordinates and street name likewise have getters only.
     */
    public String getmManeuverType() {
        return mManeuverType;
    }

    public long getmManeuverDistance() {
        return mManeuverDistance;
    }

    public double getmManeuverLat() {
        return mManeuverLat;
    }

    public double getmManeuverLng() {
        return mManeuverLng;
    }

    public String getmManeuverStreetName() {
        return mManeuverStreetName;
    }

    public boolean ismIsNextManeuverAvailable() {
        return mIsNextManeuverAvailable;
    }

    /**
     * Changing the flag here leaves mNextStepExitBearing alone; the -1 rule applies only inside
     * the setManeuver overloads.
     */
    public void setmIsNextManeuverAvailable(boolean mIsNextManeuverAvailable) {
        this.mIsNextManeuverAvailable = mIsNextManeuverAvailable;
    }

    public String getmNextManeuverType() {
        return mNextManeuverType;
    }

    public long getmNextManeuverDistance() {
        return mNextManeuverDistance;
    }

    public double getmNextManeuverLat() {
        return mNextManeuverLat;
    }

    public double getmNextmaneuverLng() {
        return mNextmaneuverLng;
    }

    public String getmNextManeuverStreetName() {
        return mNextManeuverStreetName;
    }

    public short getmCurrentStepExitNumber() {
        return mCurrentStepExitNumber;
    }

    public void setmCurrentStepExitNumber(short mCurrentStepExitNumber) {
        this.mCurrentStepExitNumber = mCurrentStepExitNumber;
    }

    public short getmNextStepExitNumber() {
        return mNextStepExitNumber;
    }

    public void setmNextStepExitNumber(short mNextStepExitNumber) {
        this.mNextStepExitNumber = mNextStepExitNumber;
    }

    /**
     * The heading is a double with no range check; any value given is stored.
     */
    public double getmHeadingAngle() {
        return mHeadingAngle;
    }

    public void setmHeadingAngle(double mHeadingAngle) {
        this.mHeadingAngle = mHeadingAngle;
    }

    public short getmStepExitBearing() {
        return mStepExitBearing;
    }

    public void setmStepExitBearing(short mStepExitBearing) {
        this.mStepExitBearing = mStepExitBearing;
    }

    public short getmNextStepExitBearing() {
        return mNextStepExitBearing;
    }

    /**
     * Stores the value as given, whatever mIsNextManeuverAvailable holds.
     */
    public void setmNextStepExitBearing(short mNextStepExitBearing) {
        this.mNextStepExitBearing = mNextStepExitBearing;
    }

    public boolean ismIsLastStepOFJourney() {
        return mIsLastStepOFJourney;
    }

    public void setmIsLastStepOFJourney(boolean mIsLastStepOFJourney) {
        this.mIsLastStepOFJourney = mIsLastStepOFJourney;
    }

    public boolean ismIsLastStepOFStop() {
        return mIsLastStepOFStop;
    }

    public void setmIsLastStepOFStop(boolean mIsLastStepOFStop) {
        this.mIsLastStepOFStop = mIsLastStepOFStop;
    }

    /**
     * Returns -1 until the second long setManeuver overload or setLegRemainingDistance writes a
     * value.
     */
    public long getLegRemainingDistance() {
        return legRemainingDistance;
    }

    public void setLegRemainingDistance(long legRemainingDistance) {
        this.legRemainingDistance = legRemainingDistance;
    }

    /**
     * Has the same starting value and the same writers as the leg distance.
     */
    public long getLegRemainingTime() {
        return legRemainingTime;
    }

    public void setLegRemainingTime(long legRemainingTime) {
        this.legRemainingTime = legRemainingTime;
    }

    public int getDestinationPlacement() {
        return destinationPlacement;
    }

    public void setDestinationPlacement(int destinationPlacement) {
        this.destinationPlacement = destinationPlacement;
    }

    /**
     * The journey figures are 0 on a new or cleared instance, and all three setManeuver forms set
     * them.
     */
    public long getJourneyRemainingDist() {
        return journeyRemainingDist;
    }

    public void setJourneyRemainingDist(long journeyRemainingDist) {
        this.journeyRemainingDist = journeyRemainingDist;
    }

    public long getJourneyRemainingTime() {
        return journeyRemainingTime;
    }

    public void setJourneyRemainingTime(long journeyRemainingTime) {
        this.journeyRemainingTime = journeyRemainingTime;
    }

    /**
     * -1 on a new or cleared instance.
     */
    public int getManeuverSignificance() {
        return maneuverSignificance;
    }

    public void setManeuverSignificance(int maneuverSignificance) {
        this.maneuverSignificance = maneuverSignificance;
    }

    /**
     * 0 on a new instance; clearManeuver does not reset it.
     */
    public int getWindingRoadTurnId() {
        return windingRoadTurnId;
    }

    public void setWindingRoadTurnId(int windingRoadTurnId) {
        this.windingRoadTurnId = windingRoadTurnId;
    }
}
