/*
 * Callback that receives one received data packet as bytes.
 */
package uk.co.galdedex.mytriumph.network2;

public interface PacketListener {

    void onPacketReceived(byte[] dataPacket);
}
