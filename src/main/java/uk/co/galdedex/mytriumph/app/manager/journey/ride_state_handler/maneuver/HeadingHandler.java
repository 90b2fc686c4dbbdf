/*
 * Turns a heading-type maneuver into display commands sent through a SinkManager. handle stores
 * the ManeuverContext, registers this object as its listener and runs updateHeading, which sends
 * the heading angle, heading text, cardinal icon, street instruction, distance, a one-time start
 * command and a combined maneuver record. The last street, distance and heading are kept between
 * calls so unchanged angle, street and distance values are not resent. reset clears them and the
 * context's headingStarted flag so the next heading update starts over.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver;

import com.meldevo.app.communication.communication_protocol.CommandDispatcher;
import com.quaterio.navigation.ManeuverType;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class HeadingHandler implements ManeuverListener {
    private SinkManager sender = null;

    // Last sent values, used to skip sending updates that did not change.
    String lastStreet = "";
    long lastDistance = 0;
    double lastHeading = 0;

    /**
     * Off-route icon id of the last sent angle, used to play the heading sound only when a new
     * angle maps to a different icon.
     */
    int lastIconId;

    /**
     * Context stored by handle; updateHeading reads its Android Context for the unnamed-road text,
     * so handle must have run before an update with an empty street.
     */
    ManeuverContext maneuverContext;

    public HeadingHandler(SinkManager sink) {
        sender = sink;
    }

    public void handle(ManeuverContext mcontext) {
        maneuverContext = mcontext;
        mcontext.setListener(this);
        updateHeading(mcontext);
    }

    public static void sendHeadingAngle(SinkManager sender, long angle) {
        Logger.logInfo("sendHeadingAngle", "Heading Angle " + angle);
        sender.sendHeadingAngle(2, (int) angle);
    }

    public void updateHeading(ManeuverContext mcontext) {
        // With no maneuver nothing is sent and the last values stay as they are.
        if (null == mcontext.getManeuver()) {
            return;
        }

        String maneuverType = mcontext.getManeuver().getmManeuverType();
        mcontext.getManeuver().getmNextManeuverType();

        String instruction = mcontext.getManeuver().getmManeuverStreetName();
        long heading_distance = mcontext.getManeuver().getmManeuverDistance();

        double heading_angle = mcontext.getManeuver().getmHeadingAngle();

        // Angles of 360 or more are sent as 0, e.g. 360.0 becomes 0, while 359.7 passes and is
        // later truncated to 359 by the long and int casts.
        if (heading_angle >= 360) {
            heading_angle = 0;
        }

        // A non-heading maneuver clears the last values; the single-quote street matches neither
        // an empty nor a missing street, so the next heading update resends its instruction.
        if (null == maneuverType || !maneuverType.contains("NAVIGATOR_MANEUVER_HEAD")) {
            lastStreet = "'";
            lastDistance = 0;
            lastHeading = 0;
            return;
        }

        CommandDispatcher dispatcher = CommandDispatcher.peekInstance();
        // The icon is looked up from the truncated angle before the change check, so lastIconId is
        // compared with the icon for this exact angle.
        int iconId = dispatcher.getOffRouteIconId((int) heading_angle);

        if (lastHeading != heading_angle)
        {
            Logger.logInfo("HeadingUpdate", "Navigation-HEADING Angle " + heading_angle);
            sendHeadingAngle(sender, (long) heading_angle);

            // Heading icon only changes if HA changes. If it changed, play the sound.
            if (lastIconId != iconId) {
                lastIconId = iconId;
                // Play sound for heading.
                sender.sendAudioControl(2, 0);
            }
        }

        // For example NAVIGATOR_MANEUVER_HEAD_NORTH_WEST becomes NORTH WEST before capitalizeWords
        // runs.
        String headingText = maneuverType.replace("NAVIGATOR_MANEUVER_HEAD_", "");
        headingText = headingText.replace("_", " ");
        headingText = AppUtils.capitalizeWords(headingText);

        sender.sendHeading(2, headingText);

        int icon = 0;
        if((maneuverType != null) && !maneuverType.isEmpty())
        {
            // valueOf throws IllegalArgumentException for a type that is not a ManeuverType
            // constant; nothing here catches it, so the instruction, distance, start and
            // last-value steps are skipped and the exception reaches the caller.
            ManeuverType maneuver = ManeuverType.valueOf(maneuverType);
            icon = CommandDispatcher.peekInstance().getCardinalDirectionIconId(maneuver.ordinal());
        }
        sender.sendIcon(icon);

        if (!lastStreet.equalsIgnoreCase(null != instruction ? instruction : "")) {
            // Missing or empty street names are shown as the unnamed road text; long names are shortened.
            String strInstruction;
            if(null != instruction && !instruction.isEmpty()) {
                // Names of 47 characters or more are cut to their first 45; a 46-character name is
                // sent whole.
                if (instruction.length() >= 47) {
                    strInstruction = instruction.subSequence(0, 45).toString();
                } else {
                    strInstruction = instruction;
                }
            } else {
                strInstruction = maneuverContext.getContext().getResources().getString(R.string.str_nav_unnamed_road);
            }

            Logger.logInfo("HeadingUpdate", "Navigation-HEADING Instruction " + instruction);
            sender.sendInstruction(2, strInstruction);
        }

        if (lastDistance != heading_distance) {
            Logger.logInfo("HeadingUpdate", "Navigation-HEADING Distance " + heading_distance);
            sendHeadingDistance(sender, heading_distance);
        }

        // The start display command goes out once per heading run; reset clears the flag so it is
        // sent again.
        if(!mcontext.isHeadingStarted()) {
            int headingCmd = 0;
            Logger.logInfo("HeadingUpdate", "Navigation-HEADING Hading Start " + headingCmd);
            sender.sendDisplayControl(2, headingCmd); //Hading Start
            mcontext.setHeadingStarted(true);
        }

        // Sent on every heading update, unlike the change-filtered values above, with exit number
        // 255 as ManeuverHandler keeps when no exit index is known, and rotation 0.
        sendManeuverData(iconId,heading_distance,255,(int) heading_angle,0,0);

        // Last values are stored only after all sends, so an early return or exception leaves the
        // previous ones for the next comparison.
        lastStreet = (null != instruction) ? instruction : "";
        lastDistance = heading_distance;
        lastHeading = heading_angle;
        Logger.logInfo("HeadingUpdate", "Navigation-HEADING --------------------------------------------------");
    }

    public static void sendHeadingDistance(SinkManager sender, long heading_distance)
    {
        Logger.logInfo("Headingupdate", "HeadingDistance " + heading_distance + " dist: " + heading_distance + " scale: " + 1 + " unit: " + 0 );
        sender.sendRemainingDistance(2, heading_distance, 1, 0);
    }

    /**
     * Called by the Active, Routing and NoLocation states; clearing headingStarted makes the next
     * heading update resend the start command.
     */
    public void reset() {
        Logger.logInfo("HeadingUpdate", "resetCounter");
        lastStreet = "'";
        lastDistance = 0;
        lastHeading = 0;

        if(maneuverContext != null)
            maneuverContext.setHeadingStarted(false);
    }

    private void sendManeuverData(int iconId , long distance , int exitnumber , int bearingAngle, int roundAboutRotation , int laneAssistIcon)
    {
        Logger.logInfo("HeadingUpdate", "[Acme] sendManeuverDataRequiredForAcme iconId " + iconId + " distance " + distance + " scale 1 unit 0 exitnumber " + exitnumber + " bearingAngle " + bearingAngle + " roundAboutRotation " + roundAboutRotation + " laneAssist " + laneAssistIcon);
        sender.sendRoundaboutExit(iconId , distance , 1 , 0 , exitnumber , bearingAngle , roundAboutRotation , laneAssistIcon);
    }
}
