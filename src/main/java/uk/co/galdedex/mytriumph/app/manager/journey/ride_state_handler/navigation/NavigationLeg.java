/*
 * Mutable holder for the latest off-route readout (distance travelled, bearing, maneuver type name
 * and road name), along with the Context and listener that DeviationHandler uses; update
 * overwrites all four readout values together.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigation;

import android.content.Context;

import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class NavigationLeg {
    private Context context = null;
    /**
     * The defaults are zero and empty strings, so before any update DeviationHandler shows the
     * unnamed-road label and sends no cardinal icon.
     */
    long distanceTraveled = 0;
    double bearing = 0;
    String maneuverType = "";
    String roadName = "";
    /**
     * Null until setListener is called. NavigationSyncHandler casts this listener to
     * DeviationHandler, so DeviationHandler.start must have run on this leg before a sync.
     */
    private NavigationListener listener = null;

    public NavigationLeg(SinkManager sender, Context context) {
        this.context = context;
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    public String getManeuverType() {
        return this.maneuverType;
    }

    public NavigationListener getListener() {
        return listener;
    }

    public long getDistanceTraveled() {
        return distanceTraveled;
    }

    public String getRoadName() {
        return roadName;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Values are stored exactly as given, with no checks; DeviationHandler replaces a null road
     * name and skips a null maneuver type when it sends.
     */
    public void update(boolean changeFlag, long distanceTraveled, double bearing, String maneuverType, String roadName) {

        this.distanceTraveled = distanceTraveled;
        this.bearing = bearing;
        this.maneuverType = maneuverType;
        this.roadName = roadName;
    }

    public double getBearing() {
        return bearing;
    }

}
