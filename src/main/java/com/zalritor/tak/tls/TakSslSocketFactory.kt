/*
 * Creates TakSslSocket instances by opening a fresh TAK TLS connection to the given host and port
 * with the configured timeout; the variants that bind a local address always fail with an
 * IOException.
 */
package com.zalritor.tak.tls

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocketFactory

/**
 * SSLSocket factory using TAK under the hood.
 */
class TakSslSocketFactory(private val takTlsConnectionFactory: TakTlsConnectionFactory, private val timeOut: Int = 30000) : SSLSocketFactory() {
    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int): Socket {
        return createTakSocket(host, port, null)
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return takTlsConnectionFactory.supportedCipherSuites
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        // The passed socket's streams are never used, since TAK opens its own connection; the
        // socket is handed on only when autoClose is set, so only then does closing the TAK socket
        // close it too.
        return createTakSocket(host, port, if (autoClose) socket else null)
    }

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket {
        throw IOException("Not supported")
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress?, port: Int): Socket {
        // A null address fails here with a NullPointerException, before any connection attempt.
        return createTakSocket(host!!.hostName, port, null)
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        throw IOException("Not supported")
    }

    /**
     * Creates a new TAK TLS connection
     */
    @Throws(IOException::class)
    private fun createTakSocket(host: String?, port: Int, socket: Socket?): Socket {
        val connection: TakTlsConnection

        connection = try {
            // Because the !! sits inside the try, a null host is reported as an IOException like
            // any other connect failure.
            takTlsConnectionFactory.connect(host!!, port, timeOut)
        } catch (e: Exception) {
            throw IOException("T.A.K could not establish a TLS connection", e)
        }

        val takSocket = TakSslSocket(connection, socket)
        return takSocket
    }
}
