/*
 * Shared holder passed to the maneuver handlers: the Android Context, the current Maneuver
 * (created empty by the constructor, so getManeuver is non-null until setManeuver replaces it),
 * the headingStarted flag that HeadingHandler sets and its reset clears, and the listener, which
 * is whichever handler last ran handle.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver;

import android.content.Context;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.Maneuver;

public class ManeuverContext {

    private Context context = null;
    private Maneuver maneuver = null;
    private boolean headingStarted = false;

    private ManeuverListener listener = null;

    public ManeuverContext(Context c) {
        context = c;
        maneuver = new Maneuver();
    }

    public void setListener(ManeuverListener l) {
        listener = l;
    }

    public Maneuver getManeuver() { return maneuver; }

    /** The name the TBT handler reads the maneuver by. */
    public Maneuver getManeuverInfo() { return maneuver; }

    public Context getContext() {
        return context;
    }

    public void setManeuver(Maneuver m) {
        maneuver = m;
    }

    public void setHeadingStarted(boolean headingStarted) {
        this.headingStarted = headingStarted;
    }

    public boolean isHeadingStarted() {
        return headingStarted;
    }

    public ManeuverListener getListener() {
        return listener;
    }
}
