package standin;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Bluetooth RFCOMM link: a Robolectric shadow of BluetoothSocket whose connect
 * reaches the handlebar display stand-in (HandlebarDisplay), when it is switched on, and whose
 * streams are that connection's. Robolectric hands out one socket object for every
 * createRfcommSocketToServiceRecord, so each connect opens a fresh connection. Closing is safe
 * twice and from two threads at once, as Android's is.
 */
@Implements(BluetoothSocket.class)
public class ShadowDisplaySocket {

    private volatile InputStream input;
    private volatile OutputStream output;

    @Implementation
    protected void connect() throws IOException {
        HandlebarDisplay display = HandlebarDisplay.current();
        if (display == null) {
            throw new IOException("no display in range");
        }
        Object[] ends = display.accept();
        input = (InputStream) ends[0];
        output = (OutputStream) ends[1];
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        return input;
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        return output;
    }

    @Implementation
    protected synchronized void close() throws IOException {
        if (input != null) {
            input.close();
            output.close();
        }
        input = null;
        output = null;
    }
}
