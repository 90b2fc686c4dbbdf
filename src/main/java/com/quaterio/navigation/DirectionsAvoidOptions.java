package com.quaterio.navigation;

/**
 * The ordinal values in the comments are positional; adding or reordering constants shifts what
 * native code sees.
 */
public enum DirectionsAvoidOptions {
    /** indicates that the calculated route should avoid toll roads/bridges.
     */
        DIRECTIONS_AVOID_TOLLS,  /* 0 */
    /** indicates that the calculated route should avoid highways.
     */
        DIRECTIONS_AVOID_HIGHWAY,  /* 1 */
    /** indicates that the calculated route should avoid ferries.
     */
        DIRECTIONS_AVOID_FERRIES,  /* 2 */
    /** indicates that the calculated route should avoid indoor steps for walking and transit directions.
     */
        DIRECTIONS_AVOID_INDOOR,  /* 3 */
}
