package com.zalritor.tak

/**
 * Different keys that the TAK module has access to and may use.
 */
enum class TakInternalKey {
    /**
     * The default key for Transport Layer Security (TLS) connections.
     */
    DEFAULT_CLIENT_PRIVATE_KEY,

    /**
     * The default key for encrypting and decrypting information.
     */
    DEFAULT_CLIENT_ENCRYPTION_KEY,

    /**
     * The individual key for client authentication when using Transport Layer
     * Security.
     */
    INDIVIDUAL_CLIENT_PRIVATE_KEY,

    /**
     * The individual key for encrypting and decrypting information.
     */
    INDIVIDUAL_CLIENT_ENCRYPTION_KEY
}
