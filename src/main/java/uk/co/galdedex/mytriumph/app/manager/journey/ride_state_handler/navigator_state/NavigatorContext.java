/*
 * Holds the current ride state together with the LegContext and Android Context it was built with,
 * and mirrors that state as a NavigatorState value. Each state's handle calls setState, which
 * picks the enum value from the state object's class. navigatorState is null until the first
 * mapped state is set.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state;

import android.content.Context;

import com.quaterio.navigation.NavigatorState;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegContext;

public class NavigatorContext {
    private LegContext journey = null;
    private Context context = null;
    private RideState state = null;
    private NavigatorState navigatorState;

    public NavigatorContext(Context c, LegContext ride) {
        journey = ride;
        context = c;
    }

    public RideState getState() {
        return state;
    }

    public NavigatorState getNavigatorState() {
        return navigatorState;
    }

    public Context getContext() {
        return context;
    }

    public LegContext getJourney() {
        return journey;
    }

    /**
     * Synchronized on this context, but setNavigatorState is not, so a direct call can overwrite
     * the mapped value. A null or unlisted state is stored yet leaves navigatorState at its
     * previous value, since isInstance returns false for null.
     */
    public synchronized void setState(RideState s) {
        state = s;
        if (ReadyState.class.isInstance(s)) {
            setNavigatorState(NavigatorState.NAVIGATOR_STATE_READY);
        } else if (ActiveState.class.isInstance(s)) {
            setNavigatorState(NavigatorState.NAVIGATOR_STATE_ACTIVE);
        } else if (PausedState.class.isInstance(s)) {
            setNavigatorState(NavigatorState.NAVIGATOR_STATE_PAUSED);
        } else if (RoutingState.class.isInstance(s)) {
            setNavigatorState(NavigatorState.NAVIGATOR_STATE_ROUTING);
        } else if (NoRouteState.class.isInstance(s)) {
            setNavigatorState(NavigatorState.NAVIGATOR_STATE_NO_ROUTE);
        } else if (NoLocationState.class.isInstance(s)) {
            setNavigatorState(NavigatorState.NAVIGATOR_STATE_NO_LOCATION);
        } else if (CompletedState.class.isInstance(s)) {
            setNavigatorState(NavigatorState.NAVIGATOR_STATE_COMPLETED);
        } else if (ErrorState.class.isInstance(s)) {
            setNavigatorState(NavigatorState.NAVIGATOR_STATE_ERROR);
        }
    }

    public void setNavigatorState(NavigatorState navigatorState) {
        this.navigatorState = navigatorState;
    }
}
