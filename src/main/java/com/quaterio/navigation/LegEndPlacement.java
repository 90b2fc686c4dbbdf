package com.quaterio.navigation;

/**
 * Side of the road a leg ends on; read by ordinal from the "LEG.END.PLACEMENT" attribute.
 */
public enum LegEndPlacement {
    LEG_END_PLACEMENT_UNKNOWN,
    LEG_END_PLACEMENT_LEFT,
    LEG_END_PLACEMENT_RIGHT,
    LEG_END_PLACEMENT_AHEAD,
}
