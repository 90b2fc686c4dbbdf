package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the handlebar display (the "DM"), a Bluetooth SPP device: not a rebuilt display.
 * It accepts the app's RFCOMM connection (through ShadowDisplaySocket), reads the frames the app
 * writes (length byte, payload, XOR byte) and keeps their payloads, which ShadowComm_Protocol
 * writes as plain text "name|arg|arg...". On each connection it reports the bike's VIN, which the
 * app waits for before it counts the link as up, and it acknowledges every command. A test makes
 * it raise button and data events (named after Comm_Protocol's event handlers) and drop the link.
 * A test also makes it a bonded device under NAME and ADDRESS through Robolectric's Bluetooth
 * shadows.
 */
public class HandlebarDisplay {

    /** The app reconnects to bonded devices whose names contain "TRI" first. */
    public static final String NAME = "TRIUMPH TFT";
    public static final String ADDRESS = "00:11:22:33:44:55";

    private static volatile HandlebarDisplay current;

    private final String vin;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile Pipe toApp;
    private volatile Pipe fromApp;
    private int connections = 0;

    private HandlebarDisplay(String vin) {
        this.vin = vin;
    }

    /** Switches the display on, in range and ready to accept a connection. */
    public static HandlebarDisplay switchOn(String vin) {
        current = new HandlebarDisplay(vin);
        return current;
    }

    public static HandlebarDisplay current() {
        return current;
    }

    public void switchOff() {
        current = null;
        drop();
    }

    /** Accepts a connection: returns the app's ends, {input, output}. */
    synchronized Object[] accept() {
        drop();
        toApp = new Pipe();
        fromApp = new Pipe();
        final Pipe link = fromApp;
        Thread reader = new Thread(() -> readFrames(link), "HandlebarDisplay");
        reader.setDaemon(true);
        reader.start();
        connections++;
        raise("onVINInfoAvailable", vin, vin.length());
        notifyAll();
        return new Object[] {toApp.in, fromApp.out};
    }

    /** Ends the link from the display's side, as when the display goes out of range. */
    public synchronized void drop() {
        if (toApp != null) {
            toApp.close();
            fromApp.close();
        }
    }

    /** Sends an event to the app: the name of a Comm_Protocol event handler and its arguments. */
    public void raise(String event, Object... args) {
        StringBuilder text = new StringBuilder(event);
        for (Object arg : args) {
            text.append('|').append(arg);
        }
        byte[] payload = text.toString().getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[payload.length + 2];
        frame[0] = (byte) payload.length;
        byte xor = 0;
        for (int i = 0; i < payload.length; i++) {
            frame[i + 1] = payload[i];
            xor ^= payload[i];
        }
        frame[frame.length - 1] = xor;
        if (toApp == null) {
            return;
        }
        try {
            toApp.out.write(frame);
        } catch (IOException e) {
            // the link is down: the event is lost, as over the air
        }
    }

    private void readFrames(Pipe link) {
        byte[] buffer = new byte[512];
        try {
            while (true) {
                int count = link.in.read(buffer, 0, buffer.length);
                int position = 0;
                while (position < count) {
                    int length = buffer[position] & 0xff;
                    received.add(new String(buffer, position + 1, Math.min(length, count - position - 1), StandardCharsets.UTF_8));
                    synchronized (this) {
                        notifyAll();
                    }
                    raise("onAcknowledgeReceive", 1, 0, 0);
                    position += length + 2;
                }
            }
        } catch (IOException e) {
            // the link was dropped or closed by the app
        }
    }

    /** Waits until a payload starting with prefix has arrived; returns it, or null on timeout. */
    public synchronized String awaitReceived(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (String payload : received) {
                if (payload.startsWith(prefix)) {
                    return payload;
                }
            }
            wait(50);
        }
        return null;
    }

    public synchronized int connections() {
        return connections;
    }

    /** A one-way byte stream; once closed, reading it fails as a lost radio link does. */
    private static final class Pipe {
        private static final byte[] CLOSED = new byte[0];
        private final BlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
        private volatile boolean closed = false;
        private byte[] rest = new byte[0];
        private int restPosition = 0;

        final OutputStream out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (closed) {
                    throw new IOException("link dropped");
                }
                chunks.add(Arrays.copyOfRange(b, off, off + len));
            }
        };

        final InputStream in = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                read(one, 0, 1);
                return one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Unlike the InputStream contract, a len of 0 still waits here for a chunk when
                // none is buffered, rather than returning 0 at once.
                if (restPosition >= rest.length) {
                    try {
                        rest = chunks.take();
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException();
                    }
                    restPosition = 0;
                    // A closed pipe throws rather than returning -1 as a stream at its end does;
                    // CLOSED is put back so every later read throws too.
                    if (rest == CLOSED) {
                        chunks.add(CLOSED);
                        throw new IOException("link dropped");
                    }
                }
                int count = Math.min(len, rest.length - restPosition);
                System.arraycopy(rest, restPosition, b, off, count);
                restPosition += count;
                return count;
            }

            @Override
            public void close() {
                Pipe.this.close();
            }
        };

        void close() {
            if (!closed) {
                closed = true;
                chunks.add(CLOSED);
            }
        }
    }
}
