package com.quaterio.navigation;

/**
 * Ordinals 0..2 follow declaration order and are what native code receives.
 */
public enum DirectionsTrafficModel {
    /** indicates that the returned duration in traffic should
     * be the best estimate of travel time given what is known about both
     * historical traffic conditions and live traffic.
     */
        DIRECTIONS_TRAFFIC_MODEL_BESTGUESS,  /* 0 */
    /** indicates that the returned duration in traffic should be the
     * worst case estimate of travel time.
     */
        DIRECTIONS_TRAFFIC_MODEL_PESSIMISTIC,  /* 1 */
    /** indicates that the returned duration in traffic should be the best
     * case estimate of travel time.
     */
        DIRECTIONS_TRAFFIC_MODEL_OPTIMISTIC,  /* 2 */
}
