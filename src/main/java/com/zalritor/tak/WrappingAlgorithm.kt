package com.zalritor.tak

/**
 * Cryptographic algorithm applied to the data when wrapped and unwrapped.
 */
enum class WrappingAlgorithm {

    /**
     * AES algorithm in CBC mode.
     */
    AES_CBC
}
