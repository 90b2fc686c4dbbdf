/*
 * Runs when a leg begins. It stores the leg start time in seconds in the user session, clears the
 * heading-started flag on the ManeuverContext, and sends the ride leg's place and leg name to the
 * POI display. When the ride leg is completed it also sends the place as the day-end destination.
 * It then passes the matching MILESTONE waypoint to the NextStop and sends the next stop name, the
 * ride leg's ETA and remaining distance, and a voice control setting.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateUtil;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.rideplanner.RideManager;

public class LegStartedState implements LegVisitor {
    private SinkManager journeyView = null;


    public LegStartedState(SinkManager navigationViewManager) {
        journeyView = navigationViewManager;
    }
    private void startLeg(LegContext legContext) {
        legContext.logLegStartTime(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));


        UserSession userSession = SecurePrefs.getInstance().getUserProfile();
        if (userSession != null) {
            // Saved in seconds; LegFinishState subtracts it from the current seconds to get the
            // leg's travel time.
            userSession.setLegStartTime(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
            SecurePrefs.getInstance().saveUserProfile(userSession);
        }


        legContext.getRideState().setHeadingStarted(false);

        // In the completed branch the ride leg's place also goes out as the day-end destination.
        if (legContext.getRideLeg().isCompleted()) {
            journeyView.sendPoi1WithTemperature(2, legContext.getRideLeg().getPlaceName(), legContext.getRideLeg().getLegName());
            String tbtImagePath = RideStateUtil.getMatchingWaypointName(legContext.getContext(), "MILESTONE", legContext.getRideLeg().getLatitude(), legContext.getRideLeg().getLongitude());
            legContext.getNextStop().setNextStop(tbtImagePath);
            journeyView.sendDayEndDestination(2,legContext.getRideLeg().getPlaceName());
        }
        else {
            journeyView.sendPoi1WithTemperature(2, legContext.getRideLeg().getPlaceName(), legContext.getRideLeg().getLegName());
            // The journey leg's place name is sent only when the ride leg is marked started.
            if (legContext.getRideLeg().isStarted()) {
                journeyView.sendPoi(2, legContext.getJourneyLeg().getPlaceName());
            }
            String imagePath = RideStateUtil.getMatchingWaypointName(legContext.getContext(), "MILESTONE", legContext.getRideLeg().getLatitude(), legContext.getRideLeg().getLongitude());
            legContext.getNextStop().setNextStop(imagePath);
        }
        Logger.logDebug("LegStarted", "ETA   ::" + legContext.getRideLeg().getEta());

        long remainingDistance = legContext.getRideLeg().getRemainingDistance();
        long eta = legContext.getRideLeg().getEta();
        String waypointName = RideStateUtil.getMatchingWaypointName(legContext.getContext(), "", legContext.getRideLeg().getLatitude(), legContext.getRideLeg().getLongitude());
        if (waypointName == null || waypointName.isEmpty()) {
            waypointName = legContext.getRideLeg().getPlaceName();
        }

        RideManager manager = new RideManager(legContext.getContext().getApplicationContext());
        RideDetailsEntity entity = manager.getCurrentRide();

        // Uses the ride leg's coordinates, where LegFinishState uses the journey leg's; the same
        // Gson fallback to the ride's end location applies when no name is found.
        String nextStopName = RideStateUtil.getNextStopName(legContext.getRideLeg().getLatitude(), legContext.getRideLeg().getLongitude(), entity);
        if (nextStopName.isEmpty()) {
            try {
                Destination destination = new Gson().fromJson(entity.getEnd_location(), Destination.class);
                nextStopName = destination.getDestPlace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.logDebug("LegStarted", "LegStarted -> nexStopName::" + nextStopName);

        RideStateHandler.sendNextWaypointName(journeyView, nextStopName);
        RideStateHandler.sendLegEta(journeyView, eta, android.text.format.DateFormat.is24HourFormat(legContext.getContext()));
        RideStateHandler.sendDailyJourneyEtaDist(journeyView, remainingDistance);

        journeyView.sendVoiceControl(2,0);
    }

    public void visit(LegContext legContext) {
        Logger.logInfo("LegStarted", "Leg Started");
        legContext.accept(this);
        startLeg(legContext);
    }

    @Override
    public String toString() {
        return "Leg Started";
    }
}
