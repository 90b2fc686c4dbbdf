/*
 * Turns a non-heading maneuver into a maneuver icon and a combined maneuver record sent through a
 * SinkManager, plus an audio command chosen by the maneuver's significance. handle registers this
 * object as the context's listener, stores the context and calls handleSignificance, which runs
 * updateManeuver for significance 1 or 2 before the audio command. updateManeuver picks the icon
 * from one of three paths (roundabout, normal, winding road), then sends icon, distance, exit
 * number, bearing and rotation together. Empty types send nothing, and outside the winding-road
 * path a type that is not a ManeuverType constant sends no record.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver;

import android.text.TextUtils;

import com.meldevo.app.communication.communication_protocol.CommandDispatcher;
import com.quaterio.navigation.ManeuverType;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class ManeuverHandler implements ManeuverListener {
    /**
     * Stored by handle; the non-roundabout branches read isWindingRoad and the winding turn id
     * from this field rather than the argument, so handle must have run first.
     */
    private ManeuverContext maneuverContext;
    private SinkManager sender = null;

    public ManeuverHandler(SinkManager _sink) {
        sender = _sink;
    }

    public void handle(ManeuverContext mcontext) {
        Logger.logInfo("ManeuverUpdate", "ManeuverUpdate");
        mcontext.setListener(this);
        maneuverContext = mcontext;
        handleSignificance(mcontext);
    }

    public void updateManeuver(ManeuverContext mcontext) {
        String maneuverType = mcontext.getManeuver().getmManeuverType();
        mcontext.getManeuver().ismIsNextManeuverAvailable();
        mcontext.getManeuver().isWindingRoad();

        int maneuverId = 0;

        mcontext.getManeuver().getmNextManeuverType();

        try
        {
            /* Empty TURN BY TURN, return immediately from here without any action */
            if (TextUtils.isEmpty(maneuverType)) {
                return;
            }
            ManeuverType maneuver;

            // Defaults kept unless a branch changes them: exit 255 when no exit index is known,
            // bearing 0 and rotation 1; only the roundabout path can leave rotation at 1.
            short exitNumber = (short) 255;
            short bearingAngle = 0;
            short rotation = 1;

            if (maneuverType.contains("ROUNDABOUT")) {
                maneuver = ManeuverType.valueOf(maneuverType);


                bearingAngle = mcontext.getManeuver().getmStepExitBearing();

                // A bearing of 360 or more is sent as 0, e.g. 365 becomes 0 while 359 passes
                // unchanged.
                if (bearingAngle >= 360) {
                    bearingAngle = 0;
                }
                short exitIndex;

               /* The rotation is left for ROUNDABOUT_LEFT maneuvers and right otherwise. */

                if (maneuverType.contains("ROUNDABOUT_LEFT")) {
                    exitIndex = mcontext.getManeuver().getmCurrentStepExitNumber();
                    rotation = 0;
                    Logger.logInfo("showManeuverInfo", "ROUNDABOUT_LEFT");
                } else {
                    exitIndex = mcontext.getManeuver().getmCurrentStepExitNumber();
                    Logger.logInfo("showManeuverInfo", "ROUNDABOUT_ROTATION_RIGHT");
                }

                // An exit index of 0 keeps the default, e.g. exit 3 is sent as 3 but exit 0 as
                // 255.
                if (exitIndex != 0) {
                    exitNumber = exitIndex;
                }

                // The roundabout icon depends on both the maneuver's ordinal and the normalised
                // bearing.
                maneuverId = CommandDispatcher.peekInstance().getCurrentRoundaboutIconId(maneuver.ordinal(), bearingAngle);

                Logger.logInfo("showManeuverInfo", "Bearing Angle " + (int) bearingAngle + " Rotation " + rotation + " Exit Number " + (int) exitNumber + " Maneuver Id " + maneuverId);
                sender.sendManeuverIcon(2, maneuverId);

                Logger.logInfo("showManeuverInfo", "Exit Index " + (int) exitNumber + " Rotation " + rotation);
            } else if(!maneuverContext.getManeuver().isWindingRoad()){
                Logger.logInfo("showManeuverInfo", " NORMAL Maneuver ");

                // valueOf throws IllegalArgumentException for an unknown type; the outer catch
                // logs it and nothing is sent.
                maneuver = ManeuverType.valueOf(maneuverType);
                maneuverId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(maneuver.ordinal());
                short significance = (short) mcontext.getManeuver().getManeuverSignificance();
                // Significance 2 replaces the icon with an approaching-destination or
                // approaching-stop one and sends the side of the stop first; if both flags are
                // set, the stop icon wins because it is assigned last.
                if (significance == 2){
                    // Destination status
                    if(mcontext.getManeuver().ismIsLastStepOFJourney()){
                        int dest_direction = mcontext.getManeuver().getDestinationPlacement();
                        sender.sendSideOfStopAlt(dest_direction);
                        maneuverId = CommandDispatcher.peekInstance().getApproachingDestinationIconId(dest_direction);
                        Logger.logInfo("ManeuverUpdate", ">> sendApproachingDestinationEvent destination direction " + dest_direction);
                    }

                    // Stop status
                    if(mcontext.getManeuver().ismIsLastStepOFStop()) {
                        int dest_direction = mcontext.getManeuver().getDestinationPlacement();
                        sender.sendSideOfStop(dest_direction);
                        maneuverId = CommandDispatcher.peekInstance().getApproachingStopIconId(dest_direction);
                        Logger.logInfo("ManeuverUpdate", ">>> sendApproachingStopEvent destination direction " + dest_direction);
                    }
                }

                Logger.logInfo("showManeuverInfo", "Maneuver Id " + maneuverId);
                // Rotation is 0 outside roundabouts. This path does not call sendManeuverIcon, so
                // its icon reaches the sink only through sendManeuverData.
                rotation = 0;

            }else { /* Winding road */
                try {
                    // Ahead and begin share icon index 39; end and any other id use the icon of
                    // the maneuver type itself.
                    switch (maneuverContext.getManeuver().getWindingRoadTurnId()) {
                        case 1: /* WINDING_ROAD_AHEAD*/
                            Logger.logInfo("showManeuverInfo", "WINDING_ROAD_AHEAD");
                            maneuverId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(39);
                            break;
                        case 2: /* WINDING_ROAD_BEGIN*/
                            Logger.logInfo("showManeuverInfo", "WINDING_ROAD_BEGIN");
                            maneuverId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(39);
                            break;
                        case 3: /* WINDING_ROAD_END*/
                            Logger.logInfo("showManeuverInfo", "WINDING_ROAD_END");
                            maneuver = ManeuverType.valueOf(mcontext.getManeuver().getmManeuverType());
                            maneuverId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(maneuver.ordinal());
                            break;
                        default:
                            Logger.logInfo("showManeuverInfo", "WINDING_ROAD DEFAULT CASE");
                            maneuver = ManeuverType.valueOf(mcontext.getManeuver().getmManeuverType());
                            maneuverId = CommandDispatcher.peekInstance().getCurrentManeuverIconId(maneuver.ordinal());
                            break;
                    }
                    sender.sendManeuverIcon(2, maneuverId);
                } catch(Exception e){
                    e.printStackTrace();
                }
                Logger.logInfo("showManeuverInfo"," Maneuver Id " + maneuverId);
                rotation = 0;
            }

            // Distance is read fresh from the maneuver; sendManeuverData adds scale 1 and unit 0,
            // and lane assist is always 0 here.
            sendManeuverData(maneuverId, mcontext.getManeuver().getmManeuverDistance(), exitNumber, bearingAngle, rotation, 0);

        }catch (IllegalArgumentException ex) {
            Logger.logDebug("ManeuverUpdate", "Exception: " + ex.getMessage());
        }catch (Exception ex) {
            Logger.logDebug("ManeuverUpdate", "Exception: " + ex.getMessage());
        }
    }

    private void sendManeuverData(int iconId , long distance , int exitnumber , int bearingAngle, int roundAboutRotation , int laneAssistIcon)
    {
        Logger.logInfo("ManeuverUpdate", "[Acme] sendManeuverDataRequiredForAcme iconId " + iconId + " distance " + distance + " scale 1 unit 0 exitnumber " + exitnumber + " bearingAngle " + bearingAngle + " roundAboutRotation " + roundAboutRotation + " laneAssist " + laneAssistIcon);
        sender.sendRoundaboutExit(iconId , distance , 1 , 0 , exitnumber , bearingAngle , roundAboutRotation , laneAssistIcon);
    }

    /**
     * Significance 1 and 2 send the maneuver first and then the sound command with value 0; 3
     * sends only that command; 4 sends it with value 1; any other value sends nothing.
     */
    public void handleSignificance(ManeuverContext mcontext) {
        int significance;
        significance = (short) mcontext.getManeuver().getManeuverSignificance();
        switch(significance){
            case 1:
                updateManeuver(mcontext);
                sender.sendAudioControl(2, 0);
                break;
            case 2:
                updateManeuver(mcontext);
                sender.sendAudioControl(2, 0);
                break;
            case 3:
                sender.sendAudioControl(2, 0);
                break;
            case 4:
                sender.sendAudioControl(2, 1);
                break;
            default:
                break;
        }
    }


}
