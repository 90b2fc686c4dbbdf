/*
 * Owns one connected Bluetooth socket and its two streams. Once started, run() loops on blocking
 * reads of up to 128 bytes and posts each chunk to readHandler with code 3 and the byte count in
 * arg1. When a stream is missing or a read fails, it posts code 2 "Disconnected" and ends. write()
 * sends bytes and posts them back to writeHandler with code 3. cancel() closes the socket and
 * streams; a blocked read then fails, which ends run() through the same disconnect path.
 */
package com.meldevo.app.communication.bt_connection_mngr;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class ConnectionThread extends Thread {

    private BluetoothSocket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private Handler writeHandler = null;
    private Handler readHandler = null;


    /**
     * Both handlers are required: run() and notifyDisconnected use readHandler, and write uses
     * writeHandler, without null checks.
     */
    public ConnectionThread(BluetoothSocket socket, Handler writeHandler, Handler readHandler) {
        this.socket = socket;
        this.writeHandler = writeHandler;
        this.readHandler = readHandler;
        InputStream in = null;
        OutputStream out = null;


        // If getting either stream fails, that field stays null. write then skips sending, and run
        // reports a disconnect and ends.
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) { /* Ignore */
        }
        inputStream = in;
        outputStream = out;
    }

    /**
     * Disconnect status always goes to readHandler, the same target that receives incoming data.
     */
    private void notifyDisconnected() {
        // message code 2: status update
        Message message = readHandler.obtainMessage(2, "Disconnected");
        readHandler.sendMessage(message);
    }

    /**
     * After the attempt, writeHandler gets code 3 whether or not a stream existed. If write or
     * flush throws, nothing is posted and the failure is only logged.
     */
    public void write(byte[] buffer) {
        try {
            if (outputStream != null) {
                outputStream.write(buffer);
                outputStream.flush();
            }

            // message code 3: data sent
            writeHandler.obtainMessage(3, -1, -1, buffer).sendToTarget();
        } catch (IOException e) {
            FileLogger2.logInfo("Blutooth write failed", e.getMessage());
        }
    }

    @Override
    public void run() {

        byte[] buffer = null;
        while (true) {
            if (inputStream == null) {
                notifyDisconnected();
                break;
            }
            try {

                if (inputStream != null) {
                    // A new array is made each pass because the previous one was handed to
                    // readHandler. Reusing it would let the next read overwrite data the receiver
                    // may still be reading.
                    buffer = new byte[128];  // buffer store for the stream
                    int bytes = inputStream.read(buffer);

                    // bytes are logged as unsigned values
                    Logger.logInfo("Connected_Thread", "received bytes " + bytes + " [" + (buffer[0] >= 0 ? (int) buffer[0] : buffer[0] + 256) + "]");

                    // Bytes are signed in Java, so 0xF0 reads as -16 and is logged as 240.
                    for (int i = 0; i < bytes; i++) {
                        Logger.logInfo("Connected_Thread", "" + (buffer[i] >= 0 ? (int) buffer[i] : buffer[i] + 256));
                    }

                    // first byte holds the packet length minus two
                    if (buffer[0] != (bytes - 2)) {
                        Logger.logInfo("Connected_Thread", "Invalid packet received");
                    }
                    // A packet with a mismatched length byte is only logged and is still
                    // forwarded. For example, a 10-byte read is expected to start with 8.
                    Logger.logInfo("Connected_Thread", "***********************************");
                    // message code 3: data received
                    readHandler.obtainMessage(3, bytes, -1, buffer)
                            .sendToTarget();
                }

            } catch (IOException e) {
                // A read that fails, including after cancel() closes the socket, posts the
                // disconnect status and ends the thread.
                notifyDisconnected();
                break;
            }
        }
    }

    /**
     * If socket.close throws, the streams stay open and the fields keep their values, because the
     * nulling below is skipped.
     */
    public void cancel() {
        try {
            if (socket != null) {
                socket.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            // Once these are nulled, write no longer sends anything, but it still posts its echo
            // to writeHandler.
            socket = null;
            inputStream = null;
            outputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
