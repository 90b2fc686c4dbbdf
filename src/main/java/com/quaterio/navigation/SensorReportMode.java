package com.quaterio.navigation;

/**
 * How a sensor emits data. It is held in Sensor.Mode and returned by Sensor.getMode().
 */
public enum SensorReportMode {
    // Sensor MUST be continuously streaming data.
    SENSOR_REPORT_MODE_CONTINUOUS,

    // Sensor data must be emitted only when the value changes
    SENSOR_REPORT_MODE_ON_CHANGE,

    // Used for a one-shot sensor which automatically disables itself afterwards.
    SENSOR_REPORT_MODE_ONE_SHOT,

    // Special trigger based sensor mode
    SENSOR_REPORT_MODE_SPECIAL_TRIGGER
}
