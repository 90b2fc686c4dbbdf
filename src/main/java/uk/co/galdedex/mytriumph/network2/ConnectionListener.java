/*
 * Callback for a change in connection state, true when connected.
 */
package uk.co.galdedex.mytriumph.network2;

public interface ConnectionListener {
    void onConnectionStateChanged(boolean connected);
}
