/*
 * Reader thread that blocks on the input stream and hands each chunk it reads to the
 * ConnectionHandler. One call carries whatever one read returned, from 1 to 28 bytes, so data
 * larger than that arrives over several calls. End of stream or any exception ends the loop, and
 * the finally block then calls onConnectionClosed once.
 */
package uk.co.galdedex.mytriumph.network2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketException;

import uk.co.galdedex.mytriumph.app.utils.Logger;

public class PacketReader extends Thread {

    private ConnectionHandler handler;
    private InputStream stream;

    public PacketReader(InputStream in,ConnectionHandler handler){
        this.handler=handler;
        this.stream = in;
    }
    public void run(){
        try{
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] data = new byte[28];
            while (true){
                // A read of up to 28 bytes returns -1 only at end of stream; otherwise it blocks
                // until at least one byte arrives.
                int bytesRead = stream.read(data, 0, data.length);
               if(bytesRead == -1){
                    break;
                }
                buffer.reset();
                buffer.write(data,0,bytesRead);
                System.out.println("data" + data);
                Logger.logInfo("Client buffer reader", "running..");
                // Only the bytes read in this chunk are passed, so a short read carries no stale
                // bytes from the previous chunk.
                handler.onDataReceived(buffer.toByteArray());
            }
        }catch(SocketException e){
            e.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }finally{
            handler.onConnectionClosed();
        }
    }
}
