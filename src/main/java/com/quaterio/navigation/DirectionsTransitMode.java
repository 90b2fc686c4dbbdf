package com.quaterio.navigation;

/**
 * Ordinals 0..4 follow declaration order; new transit kinds must go last to keep them.
 */
public enum DirectionsTransitMode {
    /** directions should use buses only.
     */
        DIRECTIONS_TRANSIT_MODE_BUS,  /* 0 */
    /** directions should use subways only.
     */
        DIRECTIONS_TRANSIT_MODE_SUBWAY,  /* 1 */
    /** directions should use trains only.
     */
        DIRECTIONS_TRANSIT_MODE_TRAIN,  /* 2 */
    /** directions should use trams only.
     */
        DIRECTIONS_TRANSIT_MODE_TRAM,  /* 3 */
    /** directions should use rail only.
     */
        DIRECTIONS_TRANSIT_MODE_RAIL,  /* 4 */
}
