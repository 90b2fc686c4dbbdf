package com.meldevo.app.communication.bt_connection_mngr;

/**
 * Callbacks for Bluetooth adapter on/off and device connection events.
 */
public interface BluetoothEventListener {
    public void onBtTurnedOnEvent();

    public void onBtTurnedOffEvent();

    public void onDeviceConnecting();

    public void onDeviceConnected(String deviceName);

    public void onDeviceDisconnecting();

    public void onDeviceDisconnected();
}
