/*
 * Builds and sends the off-route display for a NavigationLeg to a SinkManager. start makes this
 * handler the leg's listener, sends one update, then resets the heading, turn-by-turn and
 * intermediate trackers of the RideStateHandler. sendNavigationUpdate reads the leg's distance,
 * bearing, road name and maneuver type name. It then sends, in this order: maneuver data with an
 * off-route icon, the deviation distance, the road name, a cardinal-direction icon when a maneuver
 * type is present, and finally a status of 0.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigation;

import com.meldevo.app.communication.communication_protocol.CommandDispatcher;
import com.quaterio.navigation.ManeuverType;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class DeviationHandler implements NavigationListener {

    private SinkManager sender = null;
    /**
     * Set only by start, which also makes this handler the leg's listener.
     */
    private NavigationLeg leg; // store the reference

    public DeviationHandler(SinkManager sender) {
        this.sender = sender;
    }

    private void resetRideDisplay(NavigationLeg deviationLegs) {
        // The RideStateHandler is found through the JourneyManager singleton, using the leg's own
        // Context.
        RideStateHandler stateHandler = JourneyManager.getInstance(deviationLegs.getContext()).getRideStateHandler();

        stateHandler.getHeadingUpdater().reset();
        stateHandler.getTbtUpdater().resetCounter();
        stateHandler.getIntermediateHandler().reset();
    }

    public void start(NavigationLeg nLeg) {
        leg = nLeg;
        leg.setListener(this);

        // The update is sent before the trackers are reset, so the resets do not change what this
        // update sends.
        sendNavigationUpdate(nLeg);
        resetRideDisplay(nLeg);
    }

    public void sendNavigationUpdate(NavigationLeg deviationLegs) {

        long distanceTraveled = deviationLegs.getDistanceTraveled();
        // The cast truncates the fractional part, so 359.9 becomes 359.
        int bearings = (int) deviationLegs.getBearing();
        String roadName = deviationLegs.getRoadName();
        String maneuverType = deviationLegs.getManeuverType();


        // Any whole value of 360 or more becomes 0. For example, 360.4 gives 360, which becomes 0,
        // and 725 also becomes 0.
        if (bearings >= 360) {
            bearings = 0;
        }

        // The icon is chosen from the truncated bearing, and the same bearing is sent as the
        // angle, with exit number 255 and zero rotation and lane values.
        sendManeuverData(CommandDispatcher.peekInstance().getOffRouteIconId(bearings), distanceTraveled, 255, bearings, 0, 0);
        sendDeviationDistance(sender, distanceTraveled, bearings);

        // A null or empty name is replaced by the localized unnamed-road string. A name of 47 or
        // more characters is cut to its first 45, so a 50-character name sends 45 characters and a
        // 46-character name is sent unchanged.
        if (roadName == null || roadName.isEmpty()) {
            roadName = deviationLegs.getContext().getResources().getString(R.string.str_nav_unnamed_road);
        } else if (roadName.length() >= 47) {
            // Shorten long road names for the display
            roadName = roadName.subSequence(0, 45).toString();
        }
        sendRoadName(sender, roadName);

        if (maneuverType != null && !maneuverType.isEmpty()) {
            // The stored string must be the exact name of a ManeuverType constant, or valueOf
            // throws IllegalArgumentException. The constant's ordinal selects the cardinal icon.
            ManeuverType maneuverName = ManeuverType.valueOf(maneuverType);
            sendBearing(CommandDispatcher.peekInstance().getCardinalDirectionIconId(maneuverName.ordinal()));
        }
        // The status is sent last, after every other value of this update.
        sendDeviationStatus(sender, 0);

    }

    private void sendRoadName(SinkManager sender, String roadName) {
        sender.sendInstructionText(roadName);
    }

    public void sendDeviationDistance(SinkManager sender, long distance, int bearing) {
        Logger.logInfo("OnDeviation", "Deviation diatance traveled " +
                distance + " dist: " + distance + " scale: " +
                0x01 + " unit: " + 0x00);
        sender.sendDistanceHeading(2,
                distance, 1, 0, bearing);
    }

    public void sendDeviationStatus(SinkManager sender, int status) {
        Logger.logInfo("OnDeviation", "sendDeviationStartStop: " + status);
        sender.sendUnitControl(2, status);
    }


    private void sendBearing(int arrowDirection) {
        sender.setIconTheme(arrowDirection);
    }

    private void sendManeuverData(int iconId, long dist, int exitNo, int angle, int enterangle, int passlane) {
        Logger.logInfo("OnDeviation", "[Velora] sendManeuverDataRequiredForVelora"
                + " iconId " + iconId + " distance " + dist + " scale 1 unit 0 exitnumber "
                + exitNo + " bearingAngle " + angle + " roundAboutRotation "
                + enterangle + " laneAssist " + passlane);
        sender.sendRoundaboutExit(iconId, dist, 1, 0, exitNo, angle, enterangle,
                passlane);

    }
}
