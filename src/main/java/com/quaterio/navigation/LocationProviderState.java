package com.quaterio.navigation;

/**
 * Whether a location provider can deliver fixes.
 */
public enum LocationProviderState {
    LPS_UNAVAILABLE,
    LPS_AVAILABLE,
}
