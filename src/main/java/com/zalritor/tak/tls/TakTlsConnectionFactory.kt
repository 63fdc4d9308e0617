package com.zalritor.tak.tls

import com.zalritor.tak.TakException

/**
 * Factory interface for T.A.K based TLS connections.
 */
interface TakTlsConnectionFactory {
    /**
     * The returned connection is already established, so startHandshake in TakSslSocket does
     * nothing.
     */
    @Throws(TakException::class)
    fun connect(host: String, port: Int, timeOut: Int): TakTlsConnection

    val supportedCipherSuites: Array<String>
}
