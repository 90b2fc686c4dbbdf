/*
 * Pairs a raw byte packet with the rideID it belongs to; the constructor leaves packetID at 0
 * until setPacketID assigns it.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

public class PacketDataEntity implements Serializable {

    public int packetID;
    public int rideID;
    public byte[] packet;

    /**
     * Stores the caller's array reference as given, so any later change to that array shows here
     * too.
     */
    public PacketDataEntity(byte[] packet, int rideID) {
        this.packet = packet;
        this.rideID = rideID;
    }

    public byte[] getPacket() {
        return packet;
    }

    public void setPacket(byte[] packet) {
        this.packet = packet;
    }

    public int getPacketID() {
        return packetID;
    }

    public void setPacketID(int packetID) {
        this.packetID = packetID;
    }
}
