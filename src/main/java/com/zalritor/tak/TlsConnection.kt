package com.zalritor.tak

/**
 * Encapsulates networking using TLS.
 */
class TlsConnection internal constructor(private val host: String, private val port: Int,
                    private val nativeProxy: NativeProxy, private val timeout: Int) {

    /**
     * This descriptor is set once, and every later call uses it, including calls made after close.
     */
    private val socketDescriptor: Int

    /**
     * The certificate of the server.
     */
    val peerCert: String?

    /**
     * Connecting happens during construction, so an instance only exists after the native connect
     * returned. Any failure propagates out of the constructor.
     */
    init {
        val connectionInfo = connect()
        socketDescriptor = connectionInfo.socketDescriptor
        peerCert = connectionInfo.peerCertificate
    }

    /**
     * The TLS protocol used for the connection.
     */
    val protocol: String
        get() =
            NativeResponseMapper.map { nativeProxy.getTlsConnectionProtocol(socketDescriptor) } as String

    /**
     * All the TLS protocols supported for the TLS connection.
     */
    val supportedProtocols: Array<String>
        get() = arrayOf(protocol)

    /**
     * The TLS cipher suite used for the connection.
     */
    val cipherSuite: String
        get() =
            (NativeResponseMapper.map {
                // Native suite names use hyphens and are converted to underscores. For example,
                // "AES-128" becomes "AES_128".
                nativeProxy.getTlsConnectionCipherSuite(socketDescriptor) } as String).replace("-", "_")

    /**
     * All the TLS cipher suites supported for the TLS connection.
     */
    val supportedCipherSuites: Array<String>
        get() =
            (NativeResponseMapper.map {
                // These suites come from a general native query, not from this socket, and get the
                // same hyphen-to-underscore conversion.
                nativeProxy.getSupportedTlsCipherSuites() } as Array<*>).map {
                (it as String).replace("-", "_") }.toTypedArray()

    private fun connect(): ConnectionInfoObject {
        return NativeResponseMapper.map { nativeProxy.tlsConnect(host, port, timeout) }
                as ConnectionInfoObject
    }

    /**
     * Closes the connection.
     */
    @Throws(TakException::class)
    fun close() {
        // Any non-zero native result is thrown as a TakException. Unknown codes are reported as
        // GENERAL_ERROR.
        nativeProxy.tlsClose(socketDescriptor).apply {
            if (this != TakReturnCode.SUCCESS.value) throw TakException(TakReturnCode.fromInt(this))
        }
    }

    /**
     * Reports if connection is closed.
     */
    val isClosed: Boolean
        /**
         * Each read of this property is a fresh native call.
         */
        @Throws(TakException::class)
        get() = nativeProxy.tlsIsClosed(socketDescriptor)

    /**
     * Writes data to the connection.
     *
     * @param data Input data.
     */
    @Throws(TakException::class)
    fun write(data: ByteArray) {
        nativeProxy.tlsWrite(socketDescriptor, data).apply {
            if (this != TakReturnCode.SUCCESS.value) throw TakException(TakReturnCode.fromInt(this))
        }
    }

    /**
     * Reads data from the connection.
     *
     * @param maxLength Maximum amount of data that can be read.
     *
     * @return The data read from the connection.
     */
    @Throws(TakException::class)
    fun read(maxLength: Int): ByteArray {
        // The result holds at most maxLength bytes, as returned by the native read.
        return NativeResponseMapper.map { nativeProxy.tlsRead(socketDescriptor, maxLength) }
                as ByteArray
    }
}
