package com.quaterio.navigation;

/**
 * Ordinal order, metric 0 and imperial 1, is what the native side sees.
 */
public enum DirectionsUnitSystem {
    /** specifies the metric unit system should be used.
     */
        DIRECTIONS_UNIT_METRIC,  /* 0 */
    /** specifies the imperial (English) unit system should be used.
     */
        DIRECTIONS_UNIT_IMPERIAL,  /* 1 */
}
