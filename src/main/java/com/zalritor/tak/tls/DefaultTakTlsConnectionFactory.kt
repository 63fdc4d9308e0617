/*
 * Opens TLS connections through the TAK object for a host, port and timeout and wraps each one in
 * a DefaultTakTlsConnection; supported cipher suites are also read from TAK.
 */
package com.zalritor.tak.tls

import com.zalritor.tak.TAK
import com.zalritor.tak.TakException

/**
 * Default [TakTlsConnectionFactory] implementation.

 * Delegates all calls to the T.A.K layer.
 */
class DefaultTakTlsConnectionFactory(private val tak: TAK) : TakTlsConnectionFactory {
    @Throws(TakException::class)
    override fun connect(host: String, port: Int, timeOut: Int): TakTlsConnection {
        return DefaultTakTlsConnection(tak.openTlsConnection(host, port, timeOut))
    }

    override val supportedCipherSuites: Array<String>
        get() = tak.getSupportedTlsCipherSuites()
}
