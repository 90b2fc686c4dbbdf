package com.quaterio.navigation;

/** The current state of the navigation. */
public enum NavigatorState {
    /** The navigation is ready and it has not started routing. */
    NAVIGATOR_STATE_READY,
    /** The navigation is ongoing, routing along the route. */
    NAVIGATOR_STATE_ACTIVE,
    /** The navigation is paused. */
    NAVIGATOR_STATE_PAUSED,
    /** The navigation is currently trying to obtain a new route.*/
    NAVIGATOR_STATE_ROUTING,
    /** The navigation is not able to obtain a route.*/
    NAVIGATOR_STATE_NO_ROUTE,
    /** The navigation is not able to obtain a location. */
    NAVIGATOR_STATE_NO_LOCATION,
    /** The navigation is complete. */
    NAVIGATOR_STATE_COMPLETED,
    /** The navigation has an unrecoverable error. It needs a new route to be set. */
    NAVIGATOR_STATE_ERROR;
}
