/*
 * SSLSocketFactory wrapper that leaves socket creation and cipher-suite lists to the wrapped
 * factory and passes each created socket through restrictProtocols. That step enables the socket's
 * supported protocols minus three names from the decoder; sockets that are not SSLSocket pass
 * through untouched.
 */
package com.fenbevex.sobsa;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        return restrictProtocols(this.delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return restrictProtocols(this.delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return restrictProtocols(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return restrictProtocols(this.delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localHost, int localPort) throws IOException {
        return restrictProtocols(this.delegate.createSocket(address, port, localHost, localPort));
    }

    // Removes some protocols from the socket's enabled set
    public static Socket restrictProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Starts from the supported rather than the enabled protocols, so a protocol the
            // delegate left disabled becomes enabled unless it is one of the removed names.
            String[] supportedProtocols = sslSocket.getSupportedProtocols();
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and its
            // remove would throw.
            ArrayList protocols = new ArrayList<>(Arrays.asList(supportedProtocols));
            int seed = StringDecoderB.endsWith();
            // remove drops the first matching entry and leaves the list unchanged when the name is
            // not supported.
            protocols.remove(StringDecoderB.endsWith(seed * 4 % seed != 0
                    ? StringDecoderA.startsWith("", 70) : "", 90));
            int seed2 = StringDecoderB.endsWith();
            protocols.remove(StringDecoderB.endsWith(seed2 * 2 % seed2 == 0 ? "" : StringDecoder.decode(28, ""), 284));
            int seed3 = StringDecoderB.endsWith();
            protocols.remove(StringDecoderB.endsWith(seed3 * 5 % seed3 == 0 ? ""
                    : StringDecoderC.toString(101, ""), 4));
            // Replaces the enabled set with what remains after the removals.
            sslSocket.setEnabledProtocols((String[]) protocols.toArray(new String[0]));
            int seed4 = StringDecoderB.endsWith();
            StringDecoderB.endsWith(seed4 * 3 % seed4 == 0 ? ""
                    : StringDecoderC.toString(78, ""), 328);
        }
        // The delegate's own socket object is returned, now reconfigured.
        return socket;
    }
}
