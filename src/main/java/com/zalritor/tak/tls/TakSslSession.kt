package com.zalritor.tak.tls

import java.security.Principal
import java.security.cert.Certificate
import javax.net.ssl.SSLSession
import javax.security.cert.X509Certificate

/**
 * Cipher suite, protocol, peer certificate, host and port are read from the socket on every call,
 * while the other values are fixed.
 */
class TakSslSession(private val takSslSocket: TakSslSocket) : SSLSession {
    /**
     * Only invalidate() changes this flag, and the connection state is never consulted.
     */
    private var valid = true

    override fun getApplicationBufferSize(): Int {
        //TODO The maximum size each application data buffer should be to accommodate an inbound packet.
        return 0
    }

    override fun getCipherSuite(): String {
        return takSslSocket.cipherSuite
    }

    override fun getCreationTime(): Long {
        //TODO The time (in milliseconds) the SSL Session was established.
        return 0
    }

    override fun getId(): ByteArray {
        return byteArrayOf(1, 2, 3)
    }

    override fun getLastAccessedTime(): Long {
        //TODO The most recent time the SSLSession being represented was accessed.
        return 0
    }

    override fun getLocalPrincipal(): Principal {
        return Principal { "Not supported" }
    }

    override fun getLocalCertificates(): Array<Certificate> {
        return emptyArray()
    }

    override fun getPacketBufferSize(): Int {
        //TODO The maximum size SSL/TLS packet that could be generated from this session
        return 0
    }

    override fun getPeerCertificateChain(): Array<X509Certificate> {
        return emptyArray()
    }

    override fun getPeerCertificates(): Array<Certificate> {
        // This is a single-entry chain; parsing happens in TakSslSocket on each call, and its
        // errors propagate from there.
        return arrayOf(takSslSocket.peerCertificate)
    }

    override fun getPeerHost(): String {
        // XXX We might need to resolve the host symbol to an IP at some point.
        return takSslSocket.inetAddress.hostName
    }

    override fun getPeerPort(): Int {
        return takSslSocket.port
    }

    override fun getPeerPrincipal(): Principal {
        return Principal { "Not supported" }
    }

    override fun getProtocol(): String {
        return takSslSocket.protocol
    }

    override fun getSessionContext(): TakSslSessionContext {
        // A new context is built on each call, and it wraps only this session.
        return TakSslSessionContext(this)
    }

    override fun getValue(name: String?): Any {
        // Not implemented
        return 0
    }

    override fun getValueNames(): Array<String> {
        // Not implemented
        return emptyArray()
    }

    override fun invalidate() {
        valid = false
    }

    override fun isValid(): Boolean {
        // XXX or do we also need to check the underlying connection?
        return valid
    }

    override fun putValue(name: String?, value: Any?) {
        // Not implemented
    }

    override fun removeValue(name: String?) {
        // Not implemented
    }
}
