/*
 * Runs when a leg ends: it adds the ride leg's travelled distance to the context total, then takes
 * one of two display paths. If the ride leg is completed it clears the journey leg, blanks the POI
 * and destination displays, shows a completion message, resets navigation and sends a zero ETA and
 * distance. Otherwise it announces arrival, sends the leg's travel time from the session's stored
 * start time, clears that time, and sends the next stop name plus the journey leg's ETA and
 * remaining distance. visit runs accept, finishLeg and postFinish in that order.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateUtil;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.rideplanner.RideManager;

public class LegFinishState implements LegVisitor {
    private SinkManager journeyView = null;


    public LegFinishState(SinkManager navigationViewManager) {
        journeyView = navigationViewManager;
    }
    private void finishLeg(LegContext legContext) {
        // Added before the branch, so the distance is counted whether the journey ends or only
        // this leg does.
        legContext.addTravelledDistance(legContext.getRideLeg().getTravelledDistance());
        Logger.logInfo("LegFinish","Leg finish Travled distance: " + legContext.getRideLeg().getTravelledDistance());
        if(legContext.getRideLeg().isCompleted()) {
            legContext.getJourneyLeg().reset();
            journeyView.sendPoi1WithTemperature(1,"","");
            journeyView.sendPoiWithTemperature(1,"","");
            journeyView.sendPoi3WithTemperature(1, "","");
            journeyView.sendDayEndDestination(1,"");
            journeyView.sendMessage(1,"Journey Completed");
            // Navigation is reset through the JourneyManager singleton for the context, using its
            // current activity.
            JourneyManager journeyManager = JourneyManager.getInstance(legContext.getContext());
            journeyManager.resetNavigation(journeyManager.getActivity());
            RideStateHandler.sendLegEta(journeyView, 0, android.text.format.DateFormat.is24HourFormat(legContext.getContext()));
            RideStateHandler.sendDailyJourneyEtaDist(journeyView, 0);
        }
        else {
            journeyView.sendNotice(1,"You have arrived");


            UserSession userSession = SecurePrefs.getInstance().getUserProfile();
            if (userSession != null) {
                // Both times are in whole seconds, because LegStartedState stores the start the
                // same way; a start of 1000 and a current time of 1900 give 900 seconds.
                long legTravelledTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - userSession.getLegStartTime();
                Logger.logInfo("LegContext", "Leg Start Time: " + userSession.getLegStartTime());
                Logger.logInfo("LegContext", "Leg End Time: " + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                Logger.logInfo("LegContext", "LegTravelTime" + " " + legTravelledTime);

                RideStateHandler.sendLegTraveledTimeHm(journeyView, legTravelledTime);
                legContext.onLegArrived();
                // Clears the stored start and saves the session, so the next LegStartedState visit
                // writes a new start before this value is read again.
                userSession.setLegStartTime(0);
                SecurePrefs.getInstance().saveUserProfile(userSession);

            }

            journeyView.sendSoundControl(1,1);

            RideManager manager = new RideManager(legContext.getContext().getApplicationContext());
            RideDetailsEntity entity = manager.getCurrentRide();

            // Matches the journey leg's coordinates against the current ride; when that yields an
            // empty name, the ride's end location JSON is parsed with Gson and its destination
            // place is used, and a parse exception is printed and leaves the name empty.
            String nextStopName = RideStateUtil.getNextStopName(legContext.getJourneyLeg().getLatitude(), legContext.getJourneyLeg().getLongitude(), entity);
            if (nextStopName.isEmpty()) {
                try {
                    Destination destination = new Gson().fromJson(entity.getEnd_location(), Destination.class);
                    nextStopName = destination.getDestPlace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.logDebug("LegFinish", "LegFinish -> nexStopName::" + nextStopName);

            RideStateHandler.sendNextWaypointName(journeyView, nextStopName);
            // These figures come from the journey leg, not the ride leg that LegStartedState and
            // LegProgressState report.
            RideStateHandler.sendLegEta(journeyView, legContext.getJourneyLeg().getEta(), android.text.format.DateFormat.is24HourFormat(legContext.getContext()));
            RideStateHandler.sendDailyJourneyEtaDist(journeyView, legContext.getJourneyLeg().getRemainingDistance());
        }
    }
    private void postFinish(LegContext legContext) {

    }

    public void visit(LegContext legContext) {
        Logger.logInfo("LegFinish", "Leg Finish");
        legContext.accept(this);
        finishLeg(legContext);
        postFinish(legContext);
    }

    @Override
    public String toString() {
        return "Leg Finish";
    }
}
