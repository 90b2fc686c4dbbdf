/*
 * Wraps another SSLSocketFactory so that every socket made by its five createSocket overrides has
 * only TLSv1.2 enabled, provided the socket is an SSLSocket. Each override forwards its arguments
 * unchanged to the wrapped factory and passes the new socket through a(Socket) before returning
 * it. Cipher-suite queries go straight to the wrapped factory. The only state is the wrapped
 * factory and the fixed protocol list.
 */
package com.auth0.android.d.f;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class k extends SSLSocketFactory{
    /**
     * Passed to setEnabledProtocols, so a peer that cannot negotiate TLSv1.2 fails the handshake.
     */
    private static final String[] b = {"TLSv1.2"};

    private final SSLSocketFactory a;

    /**
     * Socket factory that ensures connections created use the TLSv1.2 protocol.
     *
     * @param delegate base factory to wrap
     */
    k(SSLSocketFactory delegate) {
        this.a = delegate;
    }

    /**
     * Sockets that are not SSLSocket come back unchanged. Sockets that are have their enabled
     * protocols replaced, not added to.
     */
    private static Socket a(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(k.b);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This is the layered form: the wrapped factory builds TLS over an already connected
        // socket, and the protocol limit still applies.
        return a(a.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites are not narrowed; only the protocol version is restricted.
        return a.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return a.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return a(a.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress inetAddress, int port2) throws IOException {
        return a(a.createSocket(host, port, inetAddress, port2));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        return a(a.createSocket(inetAddress, port));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port, InetAddress inetAddress2, int port2) throws IOException {
        return a(a.createSocket(inetAddress, port, inetAddress2, port2));
    }
}
