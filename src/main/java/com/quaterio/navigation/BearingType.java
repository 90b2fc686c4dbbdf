/*
 * Two bearing sources, compass or course; trailing comments record each ordinal.
 */
package com.quaterio.navigation;

public enum BearingType {
    BEARING_TYPE_COMPASS, //0
    BEARING_TYPE_COURSE   //1
}
