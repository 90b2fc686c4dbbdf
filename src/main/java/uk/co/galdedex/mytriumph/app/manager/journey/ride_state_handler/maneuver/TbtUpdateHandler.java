/*
 * Turns maneuver updates from a ManeuverContext into turn-by-turn messages on a SinkManager. These
 * cover remaining step distance, street name, a one-time step start, maneuver icons, roundabout
 * exit data and audio control. onRideStateUpdate stores the context in rideState, which
 * sendManeuver and the unnamed-road lookup read later, so it must run before those paths.
 * onManeuverUpdate clears the change-tracking fields, resends distance and street, then lets
 * handleSignificance choose between the maneuver and the audio value. Distance and street name are
 * resent only when they differ from the values last held.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver;

import android.text.TextUtils;

import com.meldevo.app.communication.communication_protocol.CommandDispatcher;
import com.quaterio.navigation.ManeuverType;
import com.quaterio.navigation.ProgressType;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class TbtUpdateHandler implements ManeuverListener {

    private static final String TAG = "TBTUpdate";
    private SinkManager tripDataSender = null;
    /**
     * The last distance and street name seen, used to skip repeats; resetCounter restores 0 and
     * the empty string.
     */
    private long lastDistance = 0;
    private String lastStreetName = "";
    /**
     * Set once sendStepStart has gone out and cleared by resetCounter, so the next update sends it
     * again.
     */
    private boolean initialStepSent = false;
    /**
     * The context from the latest onRideStateUpdate, read for the winding-road checks and the
     * unnamed-road string.
     */
    private ManeuverContext rideState;

    public TbtUpdateHandler(SinkManager tripDataSender) {
        this.tripDataSender = tripDataSender;
    }

    /**
     * Sends the step distance and the street name when they change, then the step start once per
     * reset. Example after resetCounter: distance 500 and name "High St" send 500, the name and
     * the step start. A second call with 500 and "HIGH ST" sends nothing, because the name match
     * ignores case.
     */
    private void updateDistanceAndStreet(ManeuverContext maneuverContext) {

        long currentDistance = maneuverContext.getManeuverInfo().getmManeuverDistance();
        // A started step zeroes the last distance, so the new step's first distance is sent even
        // if it equals the previous step's last value, unless it is 0.
        if (maneuverContext.getManeuverInfo().getmStepProgressType() == ProgressType.PROGRESS_TYPE_STARTED.ordinal()) {
            Logger.logInfo(TAG, "New step started, clear counters");
            lastDistance = 0;
        }

        if (lastDistance != currentDistance) {
            Logger.logInfo(TAG, "[Triumph] Distance sent to DM =>: " + currentDistance +" Previous distance: "+ lastDistance);
            RideStateHandler.sendStepRemaining(tripDataSender, currentDistance);
            lastDistance = 0;
        }
        lastDistance = currentDistance;

        String newStreetName = maneuverContext.getManeuverInfo().getmManeuverStreetName();
        // A null last name matches only a null new name.
        if (lastStreetName == null ? newStreetName != null : !lastStreetName.equalsIgnoreCase(newStreetName)) {
            String streetName;
            // Both null and empty names fall back to the localized unnamed-road string, which
            // needs rideState to be set.
            if (newStreetName != null && !newStreetName.isEmpty()) {
                // long street names are cut down to 45 characters
                if (newStreetName.length() >= 47) {
                    // Example: a name of 60 characters is sent as its first 45.
                    streetName = newStreetName.subSequence(0, 45).toString();
                } else {
                    streetName = newStreetName;
                }
            } else {
                streetName = rideState.getContext().getResources().getString(R.string.str_nav_unnamed_road);
            }
            tripDataSender.sendStreetName(2, streetName);
        }
        // Stored even when null, so the next comparison takes the null-aware branch above.
        lastStreetName = newStreetName;

        if (!initialStepSent) {
            tripDataSender.sendStepStart(2, 0);
            initialStepSent = true;
        }

    }

    @Override
    public void onRideStateUpdate(ManeuverContext maneuverContext) {
        Logger.logInfo(TAG, "TBTUpdate");
        // Keeps this handler registered on the context and keeps the context for later reads by
        // sendManeuver and the street-name fallback.
        maneuverContext.setListener(this);
        rideState = maneuverContext;
        updateDistanceAndStreet(maneuverContext);

    }

    /**
     * Picks an icon id for the current maneuver and sends it, then sends the full maneuver record
     * with distance, exit number, bearing and rotation. An empty maneuver type sends nothing. A
     * type name that is not in ManeuverType makes valueOf throw IllegalArgumentException, which
     * the outer catch logs, so nothing is sent for that update either.
     */
    @Override
    public void sendManeuver(ManeuverContext maneuverContext) {
        int bearingAngle = 0;
        // 0xff stands in for no exit number; it stays so for non-roundabout maneuvers and replaces
        // a reported exit number of 0.
        int exitNumber = 0xff;
        // Rotation 1 is kept only for roundabouts other than ROUNDABOUT_LEFT; the left variant and
        // both other branches set 0.
        int roundAboutRotation = 1;
        int maneuverIconResId = 0;
        String maneuver = maneuverContext.getManeuverInfo().getmManeuverType();
        boolean isNextTurnAdviceAvailable = maneuverContext.getManeuverInfo().ismIsNextManeuverAvailable();
        boolean isWindingRoad = maneuverContext.getManeuverInfo().isWindingRoad();
        String nextManeuver = maneuverContext.getManeuverInfo().getmNextManeuverType();
        short laneAssist = 0;

        try {
            if (TextUtils.isEmpty(maneuver)) {
                return;
            }

            if (maneuver.contains("ROUNDABOUT")) {
                ManeuverType maneuverType = ManeuverType.valueOf(maneuver);
                bearingAngle = maneuverContext.getManeuverInfo().getmStepExitBearing();
                // Bearings of 360 or more fold to 0, so 360 is sent as 0 and 359 passes unchanged.
                if (bearingAngle >= 360) {
                    bearingAngle = 0;
                }
                if (maneuver.contains("ROUNDABOUT_LEFT")) {

                    roundAboutRotation = 0;
                    exitNumber = maneuverContext.getManeuverInfo().getmCurrentStepExitNumber();
                    Logger.logInfo("showManeuverInfo", "ROUNDABOUT_LEFT");
                } else {
                    exitNumber = maneuverContext.getManeuverInfo().getmCurrentStepExitNumber();
                    Logger.logInfo("showManeuverInfo", "ROUNDABOUT_ROTATION_RIGHT");
                }
                if (exitNumber == 0) {
                    exitNumber = 0xff;
                }
                maneuverIconResId = CommandDispatcher.peekInstance().getCurrentRoundaboutIconId(maneuverType.ordinal(), bearingAngle);
                Logger.logInfo("showManeuverInfo", "Bearing Angle " + bearingAngle + " Rotation " + roundAboutRotation + " Exit Number " + exitNumber + " Maneuver Id " + maneuverIconResId);
                tripDataSender.sendManeuverIcon(2, maneuverIconResId);
                Logger.logInfo("showManeuverInfo", "Exit Index " + exitNumber + " Rotation " + roundAboutRotation);

            } else if (!rideState.getManeuverInfo().isWindingRoad()) {
                // The winding-road test reads rideState, the context stored by onRideStateUpdate,
                // not the maneuverContext argument.
                Logger.logInfo("showManeuverInfo", " NORMAL Maneuver ");
                ManeuverType maneuverType = ManeuverType.valueOf(maneuver);
                // This branch sends its icon only inside sendManeuverData; the roundabout and
                // winding-road branches also call sendManeuverIcon.
                maneuverIconResId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(maneuverType.ordinal());
                // If both last-step flags are true, both side-of-stop messages are sent and the
                // stop icon set below replaces the destination icon.
                if (maneuverContext.getManeuverInfo().ismIsLastStepOFJourney()) {
                    int destinationPlacement = maneuverContext.getManeuverInfo().getDestinationPlacement();
                    tripDataSender.sendSideOfStopAlt(destinationPlacement);
                    maneuverIconResId = CommandDispatcher.peekInstance().getApproachingDestinationIconId(destinationPlacement);
                    Logger.logInfo(TAG, ">> sendApproachingDestinationEvent destination direction " + destinationPlacement);
                }
                if (maneuverContext.getManeuverInfo().ismIsLastStepOFStop()) {
                    int destinationPlacement = maneuverContext.getManeuverInfo().getDestinationPlacement();
                    tripDataSender.sendSideOfStop(destinationPlacement);
                    maneuverIconResId = CommandDispatcher.peekInstance().getApproachingStopIconId(destinationPlacement);
                    Logger.logInfo(TAG, ">>> sendApproachingStopEvent destination direction " + destinationPlacement);

                }
                Logger.logInfo("showManeuverInfo", "Maneuver Id " + maneuverIconResId);
                roundAboutRotation = 0;

            } else {
                try {
                    // winding road turn ids: 1 ahead, 2 begin, 3 end
                    switch (rideState.getManeuverInfo().getWindingRoadTurnId()) {
                        case 1:
                            Logger.logInfo("showManeuverInfo", "WINDING_ROAD_AHEAD");
                            // Ahead and begin map to the same fixed icon index; end and any other
                            // id use the ordinal of the maneuver type.
                            maneuverIconResId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(39);
                            break;
                        case 2:
                            Logger.logInfo("showManeuverInfo", "WINDING_ROAD_BEGIN");
                            maneuverIconResId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(39);
                            break;
                        case 3:
                            Logger.logInfo("showManeuverInfo", "WINDING_ROAD_END");
                            ManeuverType maneuverType2 = ManeuverType.valueOf(maneuverContext.getManeuverInfo().getmManeuverType());
                            maneuverIconResId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(maneuverType2.ordinal());
                            break;
                        default:
                            Logger.logInfo("showManeuverInfo", "WINDING_ROAD DEFAULT CASE");
                            ManeuverType maneuverType3 = ManeuverType.valueOf(maneuverContext.getManeuverInfo().getmManeuverType());
                            maneuverIconResId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(maneuverType3.ordinal());
                            break;
                    }
                    tripDataSender.sendManeuverIcon(2, maneuverIconResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.logInfo("showManeuverInfo", " Maneuver Id " + maneuverIconResId);
                roundAboutRotation = 0;

            }

            sendManeuverData(maneuverIconResId, maneuverContext.getManeuverInfo().getmManeuverDistance(), exitNumber, bearingAngle, roundAboutRotation, laneAssist);

        } catch (IllegalArgumentException iae) {
            Logger.logDebug(TAG, "Exception: " + iae.getMessage());
        } catch (Exception e) {
            Logger.logDebug(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Resetting first means each maneuver update resends the distance (unless it is 0), the street
     * name and the step start. Audio control 0 goes out last, after whatever handleSignificance
     * sent, including the 1 sent for significance 4.
     */
    @Override
    public void onManeuverUpdate(ManeuverContext maneuverContext) {
        resetCounter();
        updateDistanceAndStreet(maneuverContext);
        handleSignificance(maneuverContext);
        tripDataSender.sendAudioControl(2, 0);
    }

    /**
     * Significance 1 and 2 send the maneuver plus audio control 0, 3 sends only audio 0 and 4
     * sends only audio 1. Any other value sends the maneuver with no audio message.
     */
    public void handleSignificance(ManeuverContext maneuverContext) {
        switch ((short) maneuverContext.getManeuverInfo().getManeuverSignificance()) {
            case 1:
                sendManeuver(maneuverContext);
                tripDataSender.sendAudioControl(2, 0);
                break;
            case 2:
                sendManeuver(maneuverContext);
                tripDataSender.sendAudioControl(2, 0);
                break;
            case 3:
                tripDataSender.sendAudioControl(2, 0);
                break;
            case 4:
                tripDataSender.sendAudioControl(2, 1);
                break;
            default:
                sendManeuver(maneuverContext);
                break;
        }
    }

    /**
     * After this, an empty last street name still holds back an empty new name but not a null one,
     * since equalsIgnoreCase(null) is false.
     */
    public void resetCounter() {
        Logger.logInfo(TAG, "resetCounter");
        this.lastDistance = 0;
        this.lastStreetName = "";
        this.initialStepSent = false;
    }

    /**
     * Sends the maneuver record through sendRoundaboutExit with fixed scale 1 and unit 0, as the
     * log line shows.
     */
    private void sendManeuverData(int maneuverIconResId, long distanceLeft, int exitNumber, int bearingAngle, int roundAboutRotation, int laneAssistSide) {
        Logger.logInfo(TAG, "[Triumph] sendManeuverDataRequiredForTriumph iconId " + maneuverIconResId + " distance " + distanceLeft
                + " scale 1 unit 0 exitnumber " + exitNumber + " bearingAngle " + bearingAngle + " roundAboutRotation " + roundAboutRotation + " laneAssist " + laneAssistSide);
        tripDataSender.sendRoundaboutExit(maneuverIconResId, distanceLeft, 1, 0, exitNumber, bearingAngle, roundAboutRotation, laneAssistSide);
    }
}
