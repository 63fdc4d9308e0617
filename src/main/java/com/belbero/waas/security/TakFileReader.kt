/*
 * Reads protected files by delegating to BelberoTAK.readProtectedFile and returning its bytes.
 */
package com.belbero.waas.security

class TakFileReader(
    private val tak: BelberoTAK,
) : FileReader {

    override fun read(fileName: String): ByteArray {
        return tak.readProtectedFile(fileName = fileName)
    }

}
