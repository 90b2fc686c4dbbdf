/*
 * Callbacks for adapter on/off, connection updates and refresh requests.
 */
package com.meldevo.app.communication.cmmunication_service;

public interface ServiceListener {
    void onBluetoothOff();
    void onConnectionUpdated();
    void onBluetoothOn();
    void onRefreshRequested();
}
