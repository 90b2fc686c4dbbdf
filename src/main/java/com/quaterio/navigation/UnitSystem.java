package com.quaterio.navigation;

/**
 * Units the engine uses for spoken and written distances.
 */
public enum UnitSystem {
    UNIT_SYSTEM_METRIC,
    UNIT_SYSTEM_IMPERIAL,
}
