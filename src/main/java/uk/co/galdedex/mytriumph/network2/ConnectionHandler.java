package uk.co.galdedex.mytriumph.network2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.PacketDataEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * One TLS socket to the telemetry gateway. start() connects and runs a PacketSender (writer) and a
 * PacketReader (reader) thread on it; send() queues a packet for the writer; each chunk the reader
 * gets goes to the PacketListener. The connection is dropped when the reader ends or on disconnect().
 */
public class ConnectionHandler {

    private final String host;
    private final int port;
    private final int connectTimeoutSeconds;
    private final int readTimeoutSeconds;
    private final PacketListener listener;
    private Socket socket;
    private PacketSender sender;
    private PacketReader reader;

    public ConnectionHandler(String host, int port, int connectTimeoutSeconds, int readTimeoutSeconds, PacketListener listener) {
        this.host = host;
        this.port = port;
        this.connectTimeoutSeconds = connectTimeoutSeconds;
        this.readTimeoutSeconds = readTimeoutSeconds;
        this.listener = listener;
    }

    /**
     * Connects on the calling thread; a failed connect is logged and leaves the handler
     * disconnected, so later sends are dropped.
     */
    public synchronized void start() {
        // Once started, further calls do nothing until disconnect() clears the socket.
        if (socket != null) {
            return;
        }
        try {
            Socket s = SSLSocketFactory.getDefault().createSocket();
            // The timeouts are given in seconds, so 10 becomes 10000 ms. A value of 0 waits
            // without limit.
            s.connect(new InetSocketAddress(host, port), connectTimeoutSeconds * 1000);
            // A read that waits longer than this fails in the reader with a timeout.
            s.setSoTimeout(readTimeoutSeconds * 1000);
            // The fields are set only after the connect succeeds, so a failed attempt leaves no
            // half-open socket.
            socket = s;
            sender = new PacketSender(s.getOutputStream(), this);
            reader = new PacketReader(s.getInputStream(), this);
            // reader must be assigned before the threads start, because onConnectionClosed
            // compares the calling thread with it.
            sender.start();
            reader.start();
        } catch (IOException e) {
            Logger.logWarning("ConnectionHandler", "connect to " + host + ":" + port + " failed: " + e);
            // Clearing the fields lets a later start() try again.
            disconnect();
        }
    }

    public synchronized void send(PacketDataEntity packet) {
        if (sender != null) {
            sender.enqueue(packet);
        } else {
            Logger.logWarning("ConnectionHandler", "not connected, packet dropped");
        }
    }

    public synchronized void disconnect() {
        if (sender != null) {
            // The interrupt wakes a writer that is waiting on its queue. Closing the socket ends
            // the reader's blocking read.
            sender.interrupt();
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        sender = null;
        reader = null;
    }

    public void onDataReceived(byte[] data) {
        // This runs on the reader thread without the lock.
        listener.onPacketReceived(data);
    }

    /** Called by the reader when its stream ends; a reader of an earlier connection is ignored. */
    public synchronized void onConnectionClosed() {
        if (Thread.currentThread() == reader) {
            disconnect();
        }
    }
}
