package com.quaterio.navigation;

/**
 * Kinds of alert returned by NavigationAlert.getType.
 */
public enum NavigationAlertType {
    /** Sharp bend with decreased speed warning */
    NAVIGATION_ALERT_TYPE_SHARP_BEND_AHEAD,
    /** Twisty road with decreased speed warning */
    NAVIGATION_ALERT_TYPE_WINDING_ROAD_AHEAD,
    /** Twisty road start with decreased speed warning */
    NAVIGATION_ALERT_TYPE_WINDING_ROAD_BEGIN,
    /** Twisty road end with decreased speed warning */
    NAVIGATION_ALERT_TYPE_WINDING_ROAD_END;
}
