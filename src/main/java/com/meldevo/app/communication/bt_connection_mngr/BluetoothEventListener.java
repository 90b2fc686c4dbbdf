package com.meldevo.app.communication.bt_connection_mngr;

/**
 * Callbacks for connection lifecycle, status text, and data transfer events.
 */
public interface BluetoothEventListener {
    public void onConnected();

    public void onStatusChanged(String status);

    public void onDisconnected();

    public void onConnectionFailed();

    public void onDataSent();

    public void onDataReceived();
}
