/*
 * Finishes a journey once the ride leg reports completed. handle records this as the current state
 * first, so the navigator state becomes COMPLETED even when the leg is not yet done and nothing is
 * sent. For a completed leg it sends a completion message and, when a user session exists, reports
 * the final travel time and resets the leg and the saved start time. It then clears map, POI and
 * day-end fields on the display, resets navigation through JourneyManager and zeroes the leg ETA
 * and the daily ETA and distance.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.concurrent.TimeUnit;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegContext;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class CompletedState implements RideState {

    private SinkManager sender = null;

    public CompletedState(SinkManager sink) {
        sender = sink;
    }

    private void completeJourney(NavigatorContext context) {
        LegContext ride = context.getJourney();
        Logger.logInfo("NavigationCompleted", "handleLastLegcondition");
        // Every send below depends on this check; an unfinished leg leaves the display unchanged.
        if (ride.getRideLeg().isCompleted()) {
            sender.sendMessage(2, "Journey Completed");

            UserSession session = SecurePrefs.getInstance().getUserProfile();
            if (session != null) {
                // Travel time is computed before the saved start time is zeroed below.
                long time = RideStateHandler.computeJourneyTravelTime(JourneyManager.getInstance(context.getContext()).getRideStateHandler());
                Logger.logInfo("LegContext", "1.Ride Start Time: " + session.getRideStartTime());
                Logger.logInfo("LegContext", "1.Ride End Time: " + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                Logger.logInfo("LegContext", "1.Ride Travel Time " + time);
                // Send final travelled time for last leg.
                RideStateHandler.sendLegTraveledTimeHm(sender, time);
                // Reset the leg state for the next journey.
                ride.resetTravelledDistance();
                // The leg reset sits inside the session check, so a missing session also skips it.
                ride.onJourneyStart();

                // Reset the start time back to 0.
                session.setRideStartTime(0L);
                // Save it back.
                SecurePrefs.getInstance().saveUserProfile(session);
            }

            // Empty strings clear the three POI fields and the day-end destination.
            sender.sendMapControl(2, 1);
            sender.sendPoi1WithTemperature(2, "", "");
            sender.sendPoiWithTemperature(2, "", "");
            sender.sendPoi3WithTemperature(2, "", "");
            sender.sendDayEndDestination(2, "");

            // Reset journey.
            Context mcontext = context.getContext();
            JourneyManager mgr = JourneyManager.getInstance(mcontext);
            // Navigation is reset before the ETA clears, which use the 24-hour setting of the same
            // Android Context.
            mgr.resetNavigation(mgr.getActivity());
            // Clear the leg ETA at last stage.
            RideStateHandler.sendLegEta(sender, 0L, DateFormat.is24HourFormat(mcontext));
            // Clear the daily journey ETA and distance at last stage.
            RideStateHandler.sendDailyJourneyEtaDist(sender, 0L);
        }
    }

    public void handle(NavigatorContext context) {
        // Record this as the current state.
        context.setState(this);

        // Handle completed conditions.
        completeJourney(context);
    }
}
