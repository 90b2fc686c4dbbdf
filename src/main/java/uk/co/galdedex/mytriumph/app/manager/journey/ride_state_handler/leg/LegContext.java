/*
 * Holds the state shared by the leg visitors: two LegData records (ride leg and journey leg), a
 * NextStop, the Android Context, the ManeuverContext, a running travelled-distance total and the
 * ride start time. The constructor creates fresh LegData and NextStop objects, so their getters
 * return non-null objects from construction on. LegStartedState, LegProgressState and
 * LegFinishState read the legs and context through the getters, and LegFinishState adds each
 * finished ride leg's distance through addTravelledDistance.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg;

import android.content.Context;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.Maneuver;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.ManeuverContext;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class LegContext {
    private LegData rideLeg = null;
    private LegData journeyLeg = null;
    private NextStop nextStop = null;
    private Context context = null;
    private ManeuverContext rideState = null;
    private long travelledDistance = 0;
    private long rideStartTime = 0;

    public void resetRideStartTime() {
        rideStartTime = 0;
    }

    /**
     * Adds to the running total with no bound check; LegFinishState calls this with the ride leg's
     * travelled distance before it branches.
     */
    public void addTravelledDistance(long dist) {
        travelledDistance = travelledDistance + dist;
    }

    public void resetTravelledDistance() {
        travelledDistance = 0;
    }

    /**
     * Resets both records in place, so any caller still holding a reference from getRideLeg or
     * getJourneyLeg sees the cleared values.
     */
    public void resetLegs() {
        rideLeg.reset();
        journeyLeg.reset();
    }

    /**
     * Replaces the object rather than clearing it, so a reference taken earlier from getNextStop
     * keeps pointing at the old instance.
     */
    public void resetSteps() {
        nextStop = new NextStop();
    }

    public void resetManeuvers() {
        // Needs a non-null ManeuverContext from the constructor; it installs a fresh Maneuver on
        // that shared object.
        rideState.setManeuver(new Maneuver());
    }

    public Context getContext() {
        return context;
    }
    public LegData getRideLeg() {
        return rideLeg;
    }
    public NextStop getNextStop() {
        return nextStop;
    }
    public long getRideStartTime() {
        return rideStartTime;
    }
    public LegData getJourneyLeg() {
        return journeyLeg;
    }
    public ManeuverContext getRideState() {
        return rideState;
    }
    public LegContext(Context context, ManeuverContext rideState) {
        this.context = context;
        this.rideState = rideState;
        this.travelledDistance = 0;
        this.rideLeg = new LegData();
        this.journeyLeg = new LegData();
        this.nextStop = new NextStop();
    }

    public void accept(LegVisitor legVisitor) {

    }


    public void onLegArrived() {

    }

    public void onJourneyStart() {

    }

    public void onJourneyEnd() {

    }
    /**
     * Only logs the time; LegStartedState stores the leg start time itself in the user session.
     */
    public void logLegStartTime(long time) {
        Logger.logInfo("LegContext", "setLegStartTime " + time);
    }

    public void setRideStartTime(long time) {
        this.rideStartTime = time;
        Logger.logInfo("LegContext", "Ride Start Time: " + rideStartTime);
    }

}
