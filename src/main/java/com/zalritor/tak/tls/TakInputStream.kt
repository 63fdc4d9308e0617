/*
 * Exposes a TakTlsConnection as an InputStream: every read asks the connection for at most the
 * requested number of bytes, treats an empty result as end of stream and wraps any connection
 * failure in an IOException.
 */
package com.zalritor.tak.tls

import java.io.IOException
import java.io.InputStream

/**
 * Input stream implementation that can read from a [TakTlsConnection].
 */
class TakInputStream (private val takTlsConnection: TakTlsConnection) : InputStream() {

    override fun read(): Int {
        val buffer = ByteArray(1)
        val count = read(buffer, 0, 1)

        if (count == 1) {
            // Masking keeps the result in 0..255, so a byte 0xFF yields 255 rather than -1, which
            // callers would take as end of stream.
            return buffer[0].toInt() and 0xff
        }

        return -1
    }

    override fun read(buffer: ByteArray): Int {
        return read(buffer, 0, buffer.size)
    }

    override fun read(buffer: ByteArray, offset: Int, maxLength: Int): Int {
        // Example: a 6-byte buffer with offset 2 leaves room for 4 bytes, so a maxLength of 5 is
        // rejected here.
        if (offset < 0 || maxLength < 0 || (maxLength > buffer.size - offset)) {
            throw IndexOutOfBoundsException()
        }

        if (maxLength == 0) {
            return 0
        }

        val bytes: ByteArray
        try {
            bytes = takTlsConnection.read(maxLength)
        } catch (e: Exception) {
            throw IOException("Could not read from T.A.K TLS connection", e)
        }

        if (bytes.isEmpty()) {
            return -1
        }

        var length = maxLength
        if (maxLength > bytes.size) {
            length = bytes.size
        }

        // Copy all read bytes to the buffer.
        System.arraycopy(bytes, 0, buffer, offset, length)
        return length
    }
}
