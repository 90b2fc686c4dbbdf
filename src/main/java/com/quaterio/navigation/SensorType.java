package com.quaterio.navigation;

/**
 * Kind of sensor, kept in Sensor.Type. Each constant names the quantity it measures.
 */
public enum SensorType {
    //Measures acceleration of the device.
    SENSOR_TYPE_ACCELEROMETER,

    //Measures magnetic strength.
    SENSOR_TYPE_MAGNETIC_FIELD,

    //Measures rotational speed of device
    SENSOR_TYPE_GYROSCOPE,

    //Measures ambient light level.
    SENSOR_TYPE_LIGHT,

    //Measures the distance of the closest object.
    SENSOR_TYPE_PROXIMITY,

    //Used to measure the linear acceleration of the device.
    SENSOR_TYPE_LINEAR_ACCELERATION
}
