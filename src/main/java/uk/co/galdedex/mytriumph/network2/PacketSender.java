/*
 * Writer thread fed through a queue: enqueue may be called from any thread, and run takes packets
 * in arrival order and writes their bytes to the output stream. enqueue and dequeue both
 * synchronize on this object, so notify in enqueue wakes the sender waiting in dequeue.
 * Interrupting the thread while it waits ends run; a failed write is only printed and the loop
 * goes on.
 */
package uk.co.galdedex.mytriumph.network2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.PacketDataEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class PacketSender extends Thread {
    private OutputStream out;
    private List<PacketDataEntity> queue;

    public PacketSender(OutputStream outStream,ConnectionHandler handler){

        out = outStream;
        queue = Collections.synchronizedList(new ArrayList<PacketDataEntity>());
    }
    public synchronized void enqueue(PacketDataEntity packetDataEntity){
        queue.add(packetDataEntity);
        // Wakes the sender thread if it is waiting on an empty queue.
        notify();
    }
    public void run(){
        try {
            while(!isInterrupted()){
                PacketDataEntity packetDataEntity =dequeue();
                if(null != packetDataEntity){
                    write(packetDataEntity.getPacket());
                }
                Logger.logInfo("Client Sender", "running..");
            }
        } catch (InterruptedException e) {
        }
    }
    private synchronized PacketDataEntity dequeue() throws InterruptedException{
        // Looping rather than a single check makes the thread wait again if it wakes while the
        // queue is still empty.
        while(queue.size()==0){
            wait();
        }
        PacketDataEntity packetDataEntity =queue.get(0);
        queue.remove(0);
        return packetDataEntity;
    }
    private void write(byte[] data){
        try {
            out.write(data);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
