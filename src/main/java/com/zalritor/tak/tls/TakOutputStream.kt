package com.zalritor.tak.tls

import java.io.IOException
import java.io.OutputStream

/**
 * Output stream implementation that writes to a [TakTlsConnection].
 */
class TakOutputStream(private val takTlsConnection: TakTlsConnection) : OutputStream() {

    override fun write(b: Int) {
        write(byteArrayOf(b.toByte()), 0, 1)
    }

    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        if (offset < 0 || length < 0 || (length > buffer.size - offset)) {
            throw IndexOutOfBoundsException()
        }

        if (length == 0) {
            return
        }

        try {
            takTlsConnection.write(buffer.copyOfRange(offset, offset + length))
        } catch (e: Exception) {
            throw IOException("Could not write to T.A.K TLS connection", e)
        }
    }
}
