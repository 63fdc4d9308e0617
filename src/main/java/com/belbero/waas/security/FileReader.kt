/*
 * Reads a named file as raw bytes; TakFileReader backs it with the TAK.
 */
package com.belbero.waas.security

interface FileReader {
    fun read(fileName: String): ByteArray
}
