/*
 * Adapts a TAK-layer TlsConnection to the TakTlsConnection interface by forwarding each call and
 * property read unchanged to the wrapped connection, so reads, writes, closing and the negotiated
 * TLS details all come straight from that object.
 */
package com.zalritor.tak.tls

import com.zalritor.tak.TakException
import com.zalritor.tak.TlsConnection

/**
 * Default [TakTlsConnection] implementation.
 *
 * This implementation just delegates all calls to the T.A.K layer.
 */
class DefaultTakTlsConnection(private val connection: TlsConnection) : TakTlsConnection {
    @Throws(TakException::class)
    override fun close() {
        connection.close()
    }

    @Throws(TakException::class)
    override fun read(length: Int): ByteArray {
        return connection.read(length)
    }

    @Throws(TakException::class)
    override fun write(buffer: ByteArray) {
        connection.write(buffer)
    }

    override val isClosed: Boolean
        @Throws(TakException::class)
        get() = connection.isClosed

    override val protocol: String
        get() = connection.protocol

    override val supportedProtocols: Array<String>
        get() = connection.supportedProtocols

    override val cipherSuite: String
        get() = connection.cipherSuite

    override val supportedCipherSuites: Array<String>
        get() = connection.supportedCipherSuites

    /**
     * The wrapped connection's certificate may be null; the !! turns that into a
     * NullPointerException on access rather than returning null.
     */
    override val peerCertificate: String
        get() = connection.peerCert!!
}
