package com.quaterio.navigation;

/**
 * Ordered from no data up to high accuracy. The first two mean the readings should not be used;
 * the rest may be.
 */
public enum SensorStatus {
    // "No contact" (no data provided). Sensor should not be used. See property documentation
    // for details.
    SENSOR_STATUS_NO_CONTACT,

    // The sensor reports unreliable results. Sensor should not be used. See property
    // documentation for details.
    SENSOR_STATUS_UNRELIABLE,

    // Low sensor accuracy. Sensor data may be used with caution. See property documentation
    // for details.
    SENSOR_STATUS_ACCURACY_LOW,

    // Medium sensor accuracy. See property documentation for details.
    SENSOR_STATUS_ACCURACY_MEDIUM,

    // High sensor accuracy. See property documentation for details.
    SENSOR_STATUS_ACCURACY_HIGH
}
