package com.zalritor.tak.tls

/**
 * Interface for implementation a T.A.K based TLS connection.
 */
interface TakTlsConnection {
    fun close()

    /**
     * The result may be shorter than length, and an empty array means end of stream.
     */
    fun read(length: Int): ByteArray

    fun write(buffer: ByteArray)

    val isClosed: Boolean
    val protocol: String
    val supportedProtocols: Array<String>
    val cipherSuite: String
    val supportedCipherSuites: Array<String>
    /**
     * This holds the certificate text parsed by TakSslSocket through the X.509 CertificateFactory.
     */
    val peerCertificate: String
}
