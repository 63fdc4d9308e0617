/*
 * Presents a TakTlsConnection as an SSLSocket so socket-based code can use it: streams, open
 * state, cipher suites, protocols and the peer certificate are all read from the connection, while
 * the client-mode and authentication settings are only stored in fields and reported back. Each
 * getSession call builds a fresh TakSslSession over this socket, and the optional underlying
 * socket is closed together with the connection.
 */
package com.zalritor.tak.tls

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.net.SocketException
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HandshakeCompletedListener
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket

/**
 * Socket implementation backed by a T.A.K TLS connection.
 * Connections can be either standalone or backed by an existing [Socket].
 */
class TakSslSocket(
    private val takTlsConnection: TakTlsConnection,
    private val underlyingSocket: Socket? = null
) : SSLSocket() {
    private var wantClientAuth = true
    private var needClientAuth = false
    private var enableSessionCreation = false
    private var useClientMode = true

    /**
     * The connection gives the certificate as text; it is encoded as UTF-8 bytes and parsed by the
     * standard X.509 CertificateFactory, so the text must be in a form that factory accepts, and a
     * parse failure surfaces as a CertificateException.
     */
    val peerCertificate: Certificate
        get() {
            val peerCert = takTlsConnection.peerCertificate
            val certStream = ByteArrayInputStream(peerCert.toByteArray())
            val certFactory = CertificateFactory.getInstance("X.509")
            return certFactory.generateCertificate(certStream) as X509Certificate
        }

    val protocol: String
        get() = takTlsConnection.protocol

    val cipherSuite: String
        get() = takTlsConnection.cipherSuite

    // Implemented from Socket

    override fun isConnected(): Boolean {
        // Connected state is derived only from the connection not being closed, so there is no
        // separate not-yet-connected state.
        return !isClosed
    }

    override fun isClosed(): Boolean {
        return takTlsConnection.isClosed
    }

    @Throws(IOException::class)
    override fun close() {
        try {
            // Any exception from either close is wrapped in an IOException; the underlying socket,
            // when present, is closed first.
            underlyingSocket?.close()
            takTlsConnection.close()
        } catch (e: Exception) {
            throw IOException("Error closing underlying connection", e)
        }
    }

    @Throws(SocketException::class)
    override fun getInputStream(): InputStream {
        if (isClosed) {
            throw SocketException("Socket is closed")
        }

        // Each call returns a new unbuffered stream over the same connection, so streams from
        // separate calls read from one shared connection.
        return TakInputStream(takTlsConnection)
    }

    @Throws(SocketException::class)
    override fun getOutputStream(): OutputStream {
        if (isClosed) {
            throw SocketException("Socket is closed")
        }

        return TakOutputStream(takTlsConnection)
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return takTlsConnection.supportedCipherSuites
    }

    override fun getEnabledCipherSuites(): Array<String> {
        // Since the setter stores nothing, the enabled list always equals the supported list the
        // connection reports.
        return supportedCipherSuites
    }

    override fun setEnabledCipherSuites(strings: Array<String>?) {
        // NOOP
    }

    override fun getSupportedProtocols(): Array<String> {
        return takTlsConnection.supportedProtocols
    }

    override fun getEnabledProtocols(): Array<String> {
        return supportedProtocols
    }

    override fun setEnabledProtocols(protocols: Array<String>?) {
        // NOOP
    }

    override fun getSession(): SSLSession {
        // A new session is built on every call, so invalidating one does not affect sessions
        // returned later.
        return TakSslSession(this)
    }

    override fun addHandshakeCompletedListener(listener: HandshakeCompletedListener?) {
        // XXX Do we need to implement this?
    }

    override fun removeHandshakeCompletedListener(listener: HandshakeCompletedListener?) {
        // XXX Do we need to implement this?
    }

    override fun startHandshake() {
        // This is already done during the connect.
    }

    override fun setUseClientMode(mode: Boolean) {
        useClientMode = mode
    }

    override fun getUseClientMode(): Boolean {
        return useClientMode
    }

    override fun setNeedClientAuth(needAuth: Boolean) {
        needClientAuth = needAuth
    }

    override fun getNeedClientAuth(): Boolean {
        return needClientAuth
    }

    override fun setWantClientAuth(wantClientAuth: Boolean) {
        this.wantClientAuth = wantClientAuth
    }

    override fun getWantClientAuth(): Boolean {
        return wantClientAuth
    }

    override fun setEnableSessionCreation(flag: Boolean) {
        enableSessionCreation = flag
    }

    override fun getEnableSessionCreation(): Boolean {
        return enableSessionCreation
    }
}
