package com.quaterio.navigation;

/**
 * Ordinal values follow declaration order, so new modes belong at the end to keep the numbers
 * shown.
 */
public enum DirectionsMode {
    /** indicates standard driving directions using the road network.
     */
        DIRECTIONS_MODE_DRIVING,  /* 0 */
    /** requests walking directions via pedestrian paths & sidewalks (where available).
     */
        DIRECTIONS_MODE_WALKING,  /* 1 */
    /** requests bicycling directions via bicycle paths & preferred streets (where available).
     */
        DIRECTIONS_MODE_BICYCLING,  /* 2 */
    /** requests directions via public transit routes (where available).
     */
        DIRECTIONS_MODE_TRANSIT,  /* 3 */
}
