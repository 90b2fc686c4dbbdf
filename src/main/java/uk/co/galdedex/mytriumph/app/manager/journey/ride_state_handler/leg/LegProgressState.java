/*
 * Throttles ETA and distance updates while a leg is in progress. Each visit compares the ride
 * leg's ETA with the one kept from the previous visit, adds any drop to a running total, and sends
 * the ETA only once that total reaches RideStateHandler.MAX_TRAVEL_TIME. The remaining distance is
 * sent with it only if it differs from the last value sent. The fields persist across visits, and
 * reset clears them.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg;

import android.text.format.DateFormat;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class LegProgressState implements LegVisitor {
    private SinkManager journeyView = null;
    /**
     * Last remaining distance sent to the display, compared against so the same value is not sent
     * again.
     */
    private long lastRemainingDistance;
    /**
     * Between visits this holds the previous ETA; during a visit it is replaced by how far the ETA
     * has dropped since then.
     */
    private long remainingEta;
    /**
     * Sum of ETA drops since the last send, cast to int each time it is increased.
     */
    private int etaDifference;


    public LegProgressState(SinkManager navigationViewManager) {
        journeyView = navigationViewManager;
    }

    public void visit(LegContext legContext) {
        Logger.logInfo("LegProgress","Leg Progress Travled distance: " + legContext.getRideLeg().getTravelledDistance());
        legContext.accept(this);
        long currentEta = legContext.getRideLeg().getEta();
        long remainingDistance = legContext.getRideLeg().getRemainingDistance();
        Logger.logInfo("LegProgress", "Leg remaining distance: " + remainingDistance + " Leg ETA: " + currentEta);
        // eta diminishes only
        if (remainingEta <= 0) {
            remainingEta = 0;
        } else {
            long eta = remainingEta - currentEta;
            if (eta <= 0) {
                remainingEta = 0;
            } else {
                remainingEta = eta;
            }
        }
        etaDifference = etaDifference + (int)remainingEta;
        if ( etaDifference >= RideStateHandler.MAX_TRAVEL_TIME) {
            Logger.logInfo("LegProgress","ETA Difference: " + etaDifference + " TBT Dist: " + remainingDistance);
            // update to display
            RideStateHandler.sendLegEta(journeyView, currentEta, DateFormat.is24HourFormat(legContext.getContext()));
            if (remainingDistance != lastRemainingDistance) {
                RideStateHandler.sendDailyJourneyEtaDist(journeyView, remainingDistance);
                Logger.logInfo("LegProgress", "Legupdate remaining distance sent to DM => : " + remainingDistance);
            }
            lastRemainingDistance = remainingDistance;
            // Zeroed after a send, so the next visit adds no drop and only stores its own ETA as
            // the new baseline.
            remainingEta = 0;
            etaDifference = 0;
        }
        else {
            remainingEta = currentEta;
        }
    }

    public void reset() {
        lastRemainingDistance = 0;
        remainingEta = 0;
        etaDifference = 0;
    }

    @Override
    public String toString() {
        return "Leg Progress";
    }
}
