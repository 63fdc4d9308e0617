/*
 * Holds one encryption result: optional IV, AAD and tag, plus required ciphertext.
 */
package com.zalritor.tak

data class EncryptionOutput(val iv: ByteArray?, val aad: ByteArray?, val tag: ByteArray?, val ciphertext: ByteArray)
