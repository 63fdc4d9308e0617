package com.zalritor.tak

/**
 * Information on a wrapped key.
 */
data class WrappedKey (

    /**
     * The key data wrapped in an encrypted container.
     */
    var wrappedKeyData: EncryptionOutput,

    /**
     * The unencrypted key algorithm.
     */
    var keyAlgorithm: KeyAlgorithm,

    /**
     * The unencrypted wrapping algorithm.
     */
    var wrappingAlgorithm: WrappingAlgorithm,

    /**
     * The alias of the key used for wrapping.
     */
    var wrappingKeyAlias: String
)
